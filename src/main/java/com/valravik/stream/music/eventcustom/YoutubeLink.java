/*
 * Turns an incoming intent carrying a YouTube link into a request to YoutubeLinkService, then
 * closes itself. onCreate passes the launch intent to getAction, which picks where the link comes
 * from by the intent's action. VIEW uses the intent data URI, SEND uses the EXTRA_TEXT string, and
 * Play_GCM builds a watch URL from an extra. Each path ends in startPlay, which pulls the video id
 * out of the URI and starts the service with start time 0.
 */
package com.valravik.stream.music.eventcustom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valravik.stream.music.streamservice.YoutubeLinkService;
import com.valravik.stream.music.util.Developer;
import com.valravik.support.v1.fragment.SupportActivity;

public class YoutubeLink extends SupportActivity {
    private static final String TAG = "YoutubeLink.class";

    private boolean checkVideoId(Intent intent, Context context) {
        String link = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (link == null) {
            return false;
        }
        try {
            return startPlay(context, Uri.parse(link));
        } catch (Exception e) {
            return true;
        }
    }

    private boolean play(Intent intent, Context context) {
        return startPlay(context, intent.getData());
    }

    private boolean startPlay(Context context, Uri uri) {
        String host;
        String vid;
        if (uri != null && (host = uri.getHost()) != null) {
            if (host.endsWith("youtube.com")) {
                vid = uri.getQueryParameter("v");
                Developer.debugMsg(TAG, host);
                if (vid != null) {
                    YoutubeLinkService.start(context, vid, 0);
                }
            } else if (host.equalsIgnoreCase("youtu.be")) {
                vid = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(vid)) {
                    YoutubeLinkService.start(context, vid, 0);
                }
            }
        }
        return true;
    }

    private boolean getAction(Context context, Intent intent) {
        boolean start = false;
        if (intent != null) {
            String action;
            // Any action other than VIEW, Play_GCM or SEND returns false inside the loop, so the
            // loop exits only for SEND, which then reads the shared text.
            do {
                action = intent.getAction();
                if (Intent.ACTION_VIEW.equals(action)) {
                    return play(intent, context);
                } else if ("Play_GCM".equals(action)) {
                    // Builds a youtube.com watch URL from the video_id extra, so startPlay handles
                    // it like a watch link. Without the extra there is no URL.
                    String video_url = intent.getStringExtra("video_id") != null ? "https://www.youtube.com/watch?v=" + intent.getStringExtra("video_id") : null;
                    if (video_url != null) {
                        try {
                            return startPlay(context, Uri.parse(video_url));
                        } catch (Exception e) {
                            return true;
                        }
                    } else {
                        return false;
                    }
                } else if (!Intent.ACTION_SEND.equals(action)) {
                    return false;
                }
            } while (!Intent.ACTION_SEND.equals(action));
            start = checkVideoId(intent, context);
        }
        return start;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAction(this, getIntent());
        // Finished right after dispatch, so the activity never stays on screen.
        finish();
    }

}
