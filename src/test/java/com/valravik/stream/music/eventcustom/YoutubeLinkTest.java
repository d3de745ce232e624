/*
 * Checks how YoutubeLink turns a viewed, shared or pushed link into a video id for
 * YoutubeLinkService. It also checks that the service, run against the API replacement, starts
 * PlayBackService with that video or shows an error toast. One test runs the whole chain. The
 * other feeds many intents through open, which checks that the manifest routes each one to
 * YoutubeLink and that the activity finishes at once, then reads the id from the next service
 * start.
 */
package com.valravik.stream.music.eventcustom;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.valravik.stream.music.R;
import com.valravik.stream.music.TestServer;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.streamservice.YoutubeLinkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** YouTube links opened, shared or pushed to the app, as the manifest routes them to YoutubeLink. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeLinkTest {
    /**
     * Every link in both tests carries this id; the first test relies on the API replacement
     * knowing it and its title.
     */
    private static final String ID = "JMuHbEL31Ie";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adds BROWSABLE as a browser's link tap does, so intent resolution sees the same intent a
     * user's tap would send.
     */
    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    /** Opens the intent in YoutubeLink as the manifest routes it; the video id it hands on, or null. */
    private String open(Intent intent) {
        // Flags 0 resolves as a plain start would; a different activity name here means the
        // manifest routes the intent elsewhere.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(YoutubeLink.class.getName(), info.activityInfo.name);
        ActivityController<YoutubeLink> link = Robolectric.buildActivity(YoutubeLink.class, intent).create();
        // The activity finishes during create whether or not it found an id.
        assertTrue(link.get().isFinishing());
        link.destroy();
        // Only the next started service is read; null means nothing was handed on.
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getStringExtra("YouTubeLinkService.Extras.EXTRA_YOUTUBE_VIDEO_ID");
    }

    @Test
    public void aWatchLinkPlaysTheVideoWithTheReplacementsDetails() throws Exception {
        TestServer.start();
        // Only create runs, and the effect checked is the fetch intent it starts.
        Robolectric.buildActivity(YoutubeLink.class, view("https://www.youtube.com/watch?v=" + ID)).create();
        Intent fetch = shadowOf(app).getNextStartedService();
        // handleIntent runs the intent service's work on this thread; its answer arrives later
        // through the main looper, hence the wait below.
        Robolectric.buildIntentService(YoutubeLinkService.class, fetch).create().handleIntent();
        final Intent[] play = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled.
        TestServer.idleUntil(() -> (play[0] = shadowOf(app).getNextStartedService()) != null);
        // startCommand with flags 0 and start id 1 delivers the play intent as the system would.
        ServiceController<PlayBackService> service = Robolectric.buildService(PlayBackService.class, play[0]).create().startCommand(0, 1);
        assertTrue(shadowOf(PlayBackService.getPlayer()).getLastLoadDataWithBaseURL().data.contains(ID));
        assertEquals("Mưa Hồng", ((TextView) PlayBackService.getWrapWindowPlayer().findViewById(R.id.player_title)).getText().toString());
        service.destroy();
        // A video that the API does not know plays nothing and says so.
        Robolectric.buildIntentService(YoutubeLinkService.class, YoutubeLinkService.startIntent(app, "NoSuchVideo", 0)).create().handleIntent();
        TestServer.idleUntil(() -> "Get Video Error".equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast, no playback service was started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void linkParsing() {
        // The v parameter is found even when it is not first in the query.
        assertEquals(ID, open(view("https://m.youtube.com/watch?feature=share&v=" + ID)));
        assertEquals(ID, open(view("https://youtu.be/" + ID)));
        assertEquals(ID, open(share("https://youtu.be/" + ID)));
        // The Play_GCM action carries the id in a video_id extra rather than in a link.
        assertEquals(ID, open(new Intent("Play_GCM").putExtra("video_id", ID)));
        // A link with no v parameter, a short link with no path and a share with no text each hand
        // on nothing.
        assertNull(open(view("https://www.youtube.com/watch?list=PL_TOP_WORLD")));
        assertNull(open(view("https://youtu.be/")));
        assertNull(open(share(null)));
        // A start with no action, or another one, finishes with nothing to play.
        for (Intent other : new Intent[]{new Intent(), new Intent(Intent.ACTION_MAIN)}) {
            // These intents are built directly, so open's routing check does not apply to them.
            assertTrue(Robolectric.buildActivity(YoutubeLink.class, other).create().get().isFinishing());
        }
        // Neither start left a service intent behind.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
