/*
 * Drives PlayBackService through the same entry points the app uses: its static play call, start
 * intents and broadcasts. startServices replays every started service intent into one
 * ServiceController, so onStartCommand runs as the system would call it. Assertions read the
 * player through Robolectric shadows of its WebView (the last loaded HTML and the last URL). They
 * also read the floating window's children and layout params, the queue and suggestion pages of
 * its ViewPager, and the notification and window managers. The service's statics getPlayer,
 * getWrapWindowPlayer and getWrapPlayer hold the shared state. setUp starts the API replacement so
 * suggestion and thumbnail requests get answers.
 */
package com.valravik.stream.music.streamservice;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valravik.stream.music.FullScreenPlayerActivity;
import com.valravik.stream.music.MainActivity;
import com.valravik.stream.music.R;
import com.valravik.stream.music.TestServer;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.ui.adapter.ViewPagerAdapter;
import com.valravik.stream.music.ui.adapter.holder.VideoHolder;
import com.valravik.stream.music.ui.player.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating player window as the app drives it, through the intents it starts the service with. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PlayBackServiceTest {
    /**
     * Ids and titles pair by index; videos() builds the three-entry queue from them.
     */
    private static final String[] IDS = {"JMuHbEL31Ie", "HyGcFRl1SPn", "IHa-2o76umf"};
    private static final String[] TITLES = {"Mưa Hồng", "Biển Xanh", "Phố Cũ"};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built by startServices on the first PlayBackService intent and reused while a player exists.
     */
    private ServiceController<PlayBackService> service;
    /**
     * Root of the API replacement; thumbnail URLs in videos() point under it.
     */
    private String root;

    @Before
    public void setUp() throws Exception {
        root = TestServer.start();
    }

    @After
    public void tearDown() {
        // A non-null player means the service is still live, so it is destroyed here; the close
        // test has already destroyed it and cleared the player.
        if (PlayBackService.getPlayer() != null) service.destroy();
    }

    private static void idle() {
        // 100 ms of looper time lets handlers posted with short delays run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ArrayList<VideoBean> videos() {
        ArrayList<VideoBean> list = new ArrayList<>();
        for (int i = 0; i < IDS.length; i++) {
            // Every thumbnail URL is root plus "none.jpg".
            list.add(new VideoBean(IDS[i], TITLES[i], "", root + "none.jpg", "Nhạc Trẻ", "0:0", "2017-01-01T00:00:00.000Z", 0));
        }
        return list;
    }

    /** Hands every service intent the app started to the service, as the system would. */
    private void startServices() {
        Intent intent;
        // Drains the started-service queue in the order the app made the starts.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Intents for any other service are dropped.
            if (!intent.getComponent().getClassName().equals(PlayBackService.class.getName())) continue;
            // A new controller is built when there is none or the last service was destroyed
            // (player cleared), so a start after a close gets a fresh instance.
            if (service == null || PlayBackService.getPlayer() == null) {
                service = Robolectric.buildService(PlayBackService.class, intent).create();
            }
            // Each intent reaches onStartCommand with flags 0 and start id 1.
            service.withIntent(intent).startCommand(0, 1);
        }
        // Idling afterwards runs the work the commands posted.
        idle();
    }

    private void play(int position) {
        // Starts playlist "PL_TEST" at the given queue index.
        PlayBackService.playVideoFromPlayList(app, "PL_TEST", videos(), position);
        startServices();
    }

    private static ViewGroup window() {
        return PlayBackService.getWrapWindowPlayer();
    }

    private static ViewPagerAdapter pages() {
        // The window's third child is the ViewPager: page one is the queue, page two the
        // suggestions.
        return (ViewPagerAdapter) ((ViewPager) window().getChildAt(2)).getAdapter();
    }

    private static String loaded() {
        // The HTML of the last loadDataWithBaseURL, that is, the player page with the current
        // video's id in it.
        return shadowOf(PlayBackService.getPlayer()).getLastLoadDataWithBaseURL().data;
    }

    private static String js() {
        // The last URL passed to loadUrl, which is how javascript: player commands are sent.
        return shadowOf(PlayBackService.getPlayer()).getLastLoadedUrl();
    }

    private static VideoHolder queueRow(int position) {
        return (VideoHolder) pages().getViewOne().findViewHolderForAdapterPosition(position);
    }

    private static boolean selected(int position) {
        // Only a selected queue row has a ColorDrawable background.
        return queueRow(position).itemView.getBackground() instanceof ColorDrawable;
    }

    private static boolean inWindowManager(View root) {
        // The shadow window manager lists the views added to it; the window is open only while its
        // root is listed.
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE))).getViews().contains(root);
    }

    /** The window in its maximised form: action bar, player, bottom bar. */
    private static void assertMaximised() {
        ViewGroup root = window();
        // Three children in order: action bar, player wrapper, bottom pager.
        assertEquals(3, root.getChildCount());
        assertNotNull(root.getChildAt(0).findViewById(R.id.player_title));
        assertSame(PlayBackService.getWrapPlayer(), root.getChildAt(1));
        // The WebView sits as the wrapper's first child, so it is back in the window and not in
        // full screen.
        assertSame(PlayBackService.getPlayer(), ((ViewGroup) root.getChildAt(1)).getChildAt(0));
        assertEquals(View.VISIBLE, root.getChildAt(2).getVisibility());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, root.getLayoutParams().height);
        assertEquals(0, root.getChildAt(1).getLayoutParams().height);
    }

    @Test
    public void tappingAVideoOpensTheWindowWithQueueAndSuggestions() throws Exception {
        // bindService runs no service here, so ScheduleService's binder is handed over for
        // MainActivity.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class),
                Robolectric.setupService(ScheduleService.class).onBind(null));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final RecyclerView row = (RecyclerView) main.get().findViewById(R.id.rv_top_region_list);
        // The wait needs two laid-out rows, because row 1 is tapped.
        TestServer.idleUntil(() -> row.getChildCount() > 1);
        // Tapping the second row lets the test tell selection at index 1 apart from the default
        // index 0.
        row.getChildAt(1).performClick();
        startServices();

        assertTrue(inWindowManager(window()));
        // The window is added as a TYPE_PHONE overlay.
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, ((WindowManager.LayoutParams) window().getLayoutParams()).type);
        assertMaximised();
        String title = ((TextView) row.getChildAt(1).findViewById(R.id.tv_video_horizon_title)).getText().toString();
        assertEquals(title, ((TextView) window().findViewById(R.id.player_title)).getText().toString());
        assertEquals(title, queueRow(1).getTitle().getText().toString());
        assertTrue(selected(1));
        assertFalse(selected(0));
        assertTrue(loaded().contains("YT.Player"));
        // The first notification's "android.title" extra carries the playing title.
        assertEquals(title, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).extras.getString("android.title"));
        // Suggestions arrive asynchronously from the API replacement; waiting here lets those
        // requests finish before the activity is torn down.
        TestServer.idleUntil(() -> pages().getViewTwo().getAdapter().getItemCount() > 0);
        main.pause().stop().destroy();
    }

    @Test
    public void queueTapVideoEndAndAddToQueue() throws Exception {
        play(0);
        // Tapping a queue row loads that video and moves the selection to it.
        queueRow(1).itemView.performClick();
        idle();
        assertTrue(loaded().contains(IDS[1]));
        assertTrue(selected(1));
        // The page's script reports the end through the JavaScript interface.
        ((PlayerView) shadowOf(PlayBackService.getPlayer()).getJavascriptInterface("PlayerView")).onEnded();
        idle();
        assertTrue(loaded().contains(IDS[2]));
        assertTrue(selected(2));

        // Add to queue from a suggested row's menu, while the service runs.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, PlayBackService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        final RecyclerView suggest = pages().getViewTwo();
        TestServer.idleUntil(() -> suggest.getChildCount() > 0);
        // Suggestion row 0 is read only after the wait above shows at least one child.
        VideoHolder first = (VideoHolder) suggest.findViewHolderForAdapterPosition(0);
        // Later suggestion answers may still replace the page: keep the title that was tapped.
        String title = first.getTitle().getText().toString();
        first.getMoreOption().performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called directly with the add_to_play_queue item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.add_to_play_queue));
        startServices();
        // Three queued videos plus the added one give 4, and the new entry sits at index 3.
        assertEquals(4, pages().getViewOne().getAdapter().getItemCount());
        assertEquals(title, queueRow(3).getTitle().getText().toString());
    }

    /** Full screen from the window's button: FullScreenPlayerActivity holds the player, the window hides. */
    private ActivityController<FullScreenPlayerActivity> fullScreen() {
        play(0);
        window().findViewById(R.id.player_full_screen).performClick();
        // The full-screen button starts FullScreenPlayerActivity through the app's activity
        // starter and not through the service.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenPlayerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FullScreenPlayerActivity> full = Robolectric.buildActivity(FullScreenPlayerActivity.class, intent).setup();
        // The player wrapper has been moved into the activity's layout_fullscreen.
        assertSame(full.get().findViewById(R.id.layout_fullscreen), PlayBackService.getWrapPlayer().getParent());
        // The window keeps only 2 children once the wrapper has moved out, and its height of 0
        // hides it.
        assertEquals(2, window().getChildCount());
        assertEquals(0, window().getLayoutParams().height);
        return full;
    }

    @Test
    public void fullScreenPausesWithTheScreenAndBackRestoresTheWindow() {
        ActivityController<FullScreenPlayerActivity> full = fullScreen();
        // The broadcast reaches the receivers on idle; they start service intents, which
        // startServices replays before the last JavaScript command is read.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        startServices();
        assertEquals("javascript:player.pauseVideo()", js());
        // USER_PRESENT, sent after unlock, resumes playback the same way.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        startServices();
        assertEquals("javascript:player.playVideo()", js());
        // Back hands the player back; the service intent it starts puts the window into its
        // maximised form.
        full.get().onBackPressed();
        startServices();
        assertMaximised();
        full.pause().stop().destroy();
    }

    @Test
    public void homeAndRecentAppsPutThePlayerBackInTheWindow() {
        // Each pass calls fullScreen, which plays from index 0 again on the service that is still
        // running.
        for (String reason : new String[] {"homekey", "recentapps"}) {
            ActivityController<FullScreenPlayerActivity> full = fullScreen();
            // "reason" is the extra the system sends with CLOSE_SYSTEM_DIALOGS for the home key
            // and the recent apps key.
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            idle();
            assertTrue(full.get().isFinishing());
            startServices();
            assertMaximised();
            full.pause().stop().destroy();
        }
    }

    @Test
    public void minimiseShowsThePopupAndCloseRemovesTheWindow() {
        play(0);
        View minimize = window().findViewById(R.id.player_minimize);
        // Minimise resizes the window to the popup size kept in SETTING_PRES.
        minimize.performClick();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window().getLayoutParams();
        assertEquals(app.getSharedPreferences("SETTING_PRES", 0).getInt("SETTING_POUP_WIDTH", -1), params.width);
        assertEquals(app.getSharedPreferences("SETTING_PRES", 0).getInt("SETTING_POUP_HEIGHT", -1), params.height);
        // The bottom pager is hidden while minimised.
        assertEquals(View.GONE, window().getChildAt(2).getVisibility());
        // A second tap restores the maximised form.
        minimize.performClick();
        assertMaximised();

        // The root is kept before close, since window() reads the service's static state.
        ViewGroup root = window();
        root.findViewById(R.id.player_close).performClick();
        // Close calls stopSelf; Robolectric does not destroy the service on its own, so the test
        // destroys it.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertFalse(inWindowManager(root));
        assertNull(PlayBackService.getPlayer());
        // Destroying the service also leaves no notification.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void queueSelectionAndTheEndOfTheList() {
        // commit writes at once, so the setting is in place before play reads it.
        app.getSharedPreferences("SETTING_PRES", 0).edit().putBoolean("SETTING_SHOW_NOTI", false).commit();
        play(2);
        assertTrue(selected(2));
        assertFalse(selected(0) || selected(1));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // The last video's end plays nothing more.
        PlayBackService.getPlayer().onEnded();
        idle();
        assertTrue(loaded().contains(IDS[2]));
        assertTrue(selected(2));
        // A video added to the queue is the next one.
        Intent add = new Intent(app, PlayBackService.class).setAction("com.valravik.stream.music.service.action.ADDQUEUE");
        app.startService(add.putExtra("VIDEO_DATA", videos().get(0)));
        startServices();
        // After the append, the end of index 2 plays index 3, which holds the first id.
        PlayBackService.getPlayer().onEnded();
        idle();
        assertTrue(loaded().contains(IDS[0]));
        assertTrue(selected(3));
        assertFalse(selected(2));
        // Another list replaces the queue.
        play(1);
        assertEquals(3, pages().getViewOne().getAdapter().getItemCount());
        assertTrue(selected(1));
        assertTrue(loaded().contains(IDS[1]));
    }
}
