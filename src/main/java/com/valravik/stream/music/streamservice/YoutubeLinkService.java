/*
 * Resolves a YouTube video id into a one-item playlist and hands it to PlayBackService. start and
 * startIntent put the id and a start time into a shared static intent. onHandleIntent reads the id
 * on the IntentService worker thread, then posts to the main looper a request built from
 * Developer.getVideoInfo, parsed by LoadJson into a VideoJson. A missing id or an empty response
 * shows a toast instead.
 */
package com.valravik.stream.music.streamservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.data.video.VideoJson;
import com.valravik.stream.music.task.LoadJson;
import com.valravik.stream.music.util.Developer;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class YoutubeLinkService extends IntentService {

    public YoutubeLinkService() {
        super("YoutubeLinkService");
    }


    private String getVideoId(Intent intent) {
        if (intent != null)
            return intent.getStringExtra("YouTubeLinkService.Extras.EXTRA_YOUTUBE_VIDEO_ID");
        return null;
    }

    /**
     * Returns the start time extra, or 0 if the intent or the extra is absent.
     */
    private long getTime(Intent intent) {
        long result = 0L;
        if (intent != null) result = intent.getLongExtra("YouTubeLinkService.Extras.EXTRA_START_TIME", 0L);
        return result;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String videoId = getVideoId(intent);
        if (videoId != null) {
            // The request and its callback are set up from a runnable on the main looper rather
            // than directly on the worker thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setPrettyPrinting().serializeNulls();
                    OkHttpUtils.get().url(Developer.getVideoInfo(videoId)).build().execute(new LoadJson<VideoJson>(gsonBuilder.create(), VideoJson.class) {
                        @Override
                        public void onResponse(VideoJson response, int id) {
                            // Only the first returned item is played; with none there is nothing to play.
                            if (response == null || response.getItems() == null || response.getItems().isEmpty()) {
                                Toast.makeText(getApplicationContext(), "Get Video Error", Toast.LENGTH_LONG).show();
                                return;
                            }
                            VideoJson.ItemsBean item = response.getItems().get(0);
                            ArrayList<VideoBean> list = new ArrayList<VideoBean>();
                            Developer.debugMsg(item.getId(),item.getSnippet().getTitle());
                            // Builds the VideoBean from the item's id and its snippet's title,
                            // description, high thumbnail URL, channel title and publish date,
                            // with fixed "0:0" and 0 for the other two fields.
                            list.add(0, new VideoBean(item.getId(), item.getSnippet().getTitle(), item.getSnippet().getDescription(), item.getSnippet().getThumbnails().getHigh().getUrl(), item.getSnippet().getChannelTitle(), "0:0", item.getSnippet().getPublishedAt(), 0));
                            // Index 0 selects the single item just added, so playback starts with
                            // it.
                            PlayBackService.playVideoFromPlayList(getApplicationContext(), null, list, 0);
                            list.clear();
                        }
                    });
                }
            };
            mainHandler.post(myRunnable);
        } else {
            // Shown from the main looper, as the worker's looper quits when this returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Get Video Error", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * One Intent shared by all callers, created lazily from the first caller's context; each
     * startIntent call overwrites its two extras, so an intent returned earlier then carries the
     * newest id and time.
     */
    private static Intent intent;

    public static void start(Context context, String videoId, long startTime) {
        context.startService(startIntent(context, videoId, startTime));
    }

    public static Intent startIntent(Context context, String videoId, long startTime) {
        if (intent == null) {
            intent = new Intent(context, YoutubeLinkService.class);
        }
        intent.putExtra("YouTubeLinkService.Extras.EXTRA_YOUTUBE_VIDEO_ID", videoId);
        intent.putExtra("YouTubeLinkService.Extras.EXTRA_START_TIME", startTime);
        return intent;
    }

}
