/*
 * A WebView that loads a small HTML page for each video, and that page builds YouTube's IFrame
 * player for the given id. play and pause run JavaScript on that player. When the player reports
 * that the video has ended, the page calls back through a JavaScript bridge, and the callback is
 * posted to the main thread for the listener.
 */
package com.valravik.stream.music.ui.player;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays one YouTube video at a time through YouTube's embedded (IFrame) player, and tells its
 * listener when the video ends.
 */
public class PlayerView extends WebView {

    /**
     * Format string for String.format: %s is replaced by the video id, and each %% becomes one %,
     * so the player gets width and height '100%'. The onStateChange handler calls the bridge
     * object named PlayerView when the state is ENDED.
     */
    private static final String PAGE = "<html><body style=\"margin:0;background:#000\">"
            + "<div id=\"player\"></div><script src=\"https://www.youtube.com/iframe_api\"></script><script>"
            + "var player;function onYouTubeIframeAPIReady(){player=new YT.Player('player',{width:'100%%',"
            + "height:'100%%',videoId:'%s',playerVars:{autoplay:1,playsinline:1},events:{onStateChange:"
            + "function(e){if(e.data==YT.PlayerState.ENDED)PlayerView.onEnded();}}});}</script></body></html>";

    public interface OnEndedListener {
        void onEnded();
    }

    private OnEndedListener onEndedListener;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 17) {
            // This setting exists from API 17, and clearing it lets autoplay:1 start a video
            // without a user tap.
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        setWebChromeClient(new WebChromeClient());
        // Registers this view under the name the page's script uses. On API 17 and later, only
        // methods marked @JavascriptInterface can be called from the page.
        addJavascriptInterface(this, "PlayerView");
    }

    public void loadVideo(String videoId) {
        // Each call replaces the whole page, so the previous video and its player are discarded.
        // The youtube.com base URL gives the page that origin.
        loadDataWithBaseURL("https://www.youtube.com", String.format(PAGE, videoId), "text/html", "utf-8", null);
    }

    public void play() {
        // Calls the page's global player, so it only takes effect once onYouTubeIframeAPIReady has
        // created it.
        loadUrl("javascript:player.playVideo()");
    }

    public void pause() {
        loadUrl("javascript:player.pauseVideo()");
    }

    public void setOnEndedListener(OnEndedListener onEndedListener) {
        this.onEndedListener = onEndedListener;
    }

    /**
     * Called by the page's script on a JavaBridge thread; the listener runs on the main thread.
     */
    @JavascriptInterface
    public void onEnded() {
        post(new Runnable() {
            @Override
            public void run() {
                if (onEndedListener != null) {
                    onEndedListener.onEnded();
                }
            }
        });
    }
}
