/*
 * Runs a video player in an overlay window that the service adds in onCreate and removes in
 * onDestroy. The window holds the player, a title bar and a paged bottom bar with two lists: the
 * play queue and suggestions. Start commands replace the queue, append to it, restore the window
 * after full screen, or pause and resume on screen events. Playing a video loads it into the
 * player, can post an ongoing notification, and searches for its title to refill the suggestions.
 * The player and its wrappers are static so other classes can move the player view while the
 * service is alive.
 */
package com.valravik.stream.music.streamservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravik.stream.music.FullScreenPlayerActivity;
import com.valravik.stream.music.R;
import com.valravik.stream.music.data.SearchVideo;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.task.LoadJson;
import com.valravik.stream.music.ui.adapter.VideoAdapter;
import com.valravik.stream.music.ui.adapter.VideoChartAdapter;
import com.valravik.stream.music.ui.adapter.ViewPagerAdapter;
import com.valravik.stream.music.ui.player.PlayerView;
import com.valravik.stream.music.util.Developer;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * Plays a queue of videos in a floating window: action bar, player, and a bottom bar paging
 * between the play queue and videos suggested by the playing title.
 */
public class PlayBackService extends Service implements PlaybackServiceListener, View.OnClickListener {

    /**
     * Intent actions handled in onStartCommand; any other action, or a null intent, does nothing.
     */
    public static final String ACTION_PLAY = "com.valravik.stream.music.service.action.PLAY";
    public static final String ACTION_ADDQUEUE = "com.valravik.stream.music.service.action.ADDQUEUE";
    public static final String ACTION_FULL_BACKPRESS = "com.valravik.stream.music.service.action.FULL_BACKPRESS";
    public static final String ACTION_FULL_SCREENHOMEPRESS = "com.valravik.stream.music.service.action.FULL_SCREENHOMEPRESS";
    public static final String ACTION_FULL_SCREENOFF = "com.valravik.stream.music.service.action.FULL_SCREENOFF";
    public static final String ACTION_FULL_SCREENON = "com.valravik.stream.music.service.action.FULL_SCREENON";
    public static final String ACTION_FULL_SCREENUNLOCK = "com.valravik.stream.music.service.action.FULL_SCREENUNLOCK";
    /**
     * Id of the ongoing "now playing" notification; it differs from NotifyService's 123, so the
     * two never replace each other.
     */
    private static final int NOTIFICATION_ID = 2;

    /**
     * These are set in onCreate and set back to null in onDestroy, so the static getters return
     * null whenever the service is not running.
     */
    private static PlayerView player;
    private static ViewGroup wrapWindowPlayer;
    private static View wrapPlayer;

    private WindowManager windowManager;
    private SharedPreferences appSetting;
    private TextView title;
    private ImageButton minimize;
    private View bottomBar;
    /**
     * Starts true because onCreate adds the window with the full-size parameters that
     * maximizePlayer also returns.
     */
    private boolean isMaximize = true;
    private VideoAdapter queueAdapter, suggestAdapter;
    /**
     * The adapters keep these same list objects, so they are only changed in place and then the
     * adapter is notified. initList's click handler tells them apart by identity.
     */
    private ArrayList<Object> queue = new ArrayList<>();
    private ArrayList<Object> suggestList = new ArrayList<>();
    /**
     * Index in queue of the video playing from the queue; the ended listener advances from it.
     */
    private int current;

    /**
     * Packs the list and start index into an ACTION_PLAY intent, which replaces the whole queue
     * and plays from position.
     */
    public static void playVideoFromPlayList(Context context, String playlistId, ArrayList<VideoBean> list, int position) {
        Intent intent = new Intent(context, PlayBackService.class);
        intent.setAction(ACTION_PLAY);
        // A copy: callers go on changing their lists (YoutubeLinkService clears its list at once).
        intent.putParcelableArrayListExtra("LIST_VIDEO", new ArrayList<>(list));
        intent.putExtra("POSITION", position);
        context.startService(intent);
    }

    public static PlayerView getPlayer() {
        return player;
    }

    public static ViewGroup getWrapWindowPlayer() {
        return wrapWindowPlayer;
    }

    public static View getWrapPlayer() {
        return wrapPlayer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appSetting = getSharedPreferences("SETTING_PRES", MODE_PRIVATE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Inflates with the app theme, because the service context itself carries no theme for the
        // layout's attributes.
        Context context = new ContextThemeWrapper(this, R.style.AppTheme);
        wrapWindowPlayer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_player_window, null);
        wrapPlayer = wrapWindowPlayer.findViewById(R.id.player_wrap);
        player = (PlayerView) wrapWindowPlayer.findViewById(R.id.player_view);
        title = (TextView) wrapWindowPlayer.findViewById(R.id.player_title);
        minimize = (ImageButton) wrapWindowPlayer.findViewById(R.id.player_minimize);
        bottomBar = wrapWindowPlayer.findViewById(R.id.player_bottom_bar);
        minimize.setOnClickListener(this);
        wrapWindowPlayer.findViewById(R.id.player_full_screen).setOnClickListener(this);
        wrapWindowPlayer.findViewById(R.id.player_close).setOnClickListener(this);

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(context);
        ((ViewPager) bottomBar).setAdapter(pagerAdapter);
        // Page one of the bottom bar shows the queue and page two shows the suggestions, each
        // bound to its own list field.
        queueAdapter = initList(context, pagerAdapter.getViewOne(), VideoChartAdapter.TYPE_PLAY_QUEUE, queue);
        suggestAdapter = initList(context, pagerAdapter.getViewTwo(), VideoChartAdapter.TYPE_SUGGEST_LIST, suggestList);

        player.setOnEndedListener(new PlayerView.OnEndedListener() {
            @Override
            public void onEnded() {
                // The last video of the queue ends playback.
                if (current + 1 < queue.size()) {
                    playQueue(current + 1);
                }
            }
        });
        // The window is added at full size, which matches isMaximize = true.
        windowManager.addView(wrapWindowPlayer, initLayoutParam());
    }

    /**
     * Sets up one list page. A tap on a queue row goes through playQueue, so current and the
     * highlighted row follow it. A tap on a suggestion only plays that video, and queue and
     * current stay as they were.
     */
    private VideoAdapter initList(Context context, RecyclerView recyclerView, int type, ArrayList<Object> list) {
        VideoAdapter adapter = new VideoAdapter(context);
        adapter.setType(type);
        adapter.setList(list);
        adapter.setOnClickItemListener(new VideoChartAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                // Reference comparison: only the queue field itself counts as the queue, not an
                // equal list.
                if (list == queue) {
                    playQueue(position);
                } else {
                    playVideo((VideoBean) list.get(position));
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent has no action, so it matches no branch and only returns.
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_PLAY.equals(action)) {
            queue.clear();
            // The new list replaces the queue entirely; POSITION, 0 by default, must be an index
            // within it.
            queue.addAll(intent.<VideoBean>getParcelableArrayListExtra("LIST_VIDEO"));
            playQueue(intent.getIntExtra("POSITION", 0));
        } else if (ACTION_ADDQUEUE.equals(action)) {
            // Appends to the end without changing current, so playback continues and the new video
            // plays when its turn comes.
            queue.add(intent.getParcelableExtra("VIDEO_DATA"));
            queueAdapter.notifyDataChanged();
        } else if (ACTION_FULL_BACKPRESS.equals(action) || ACTION_FULL_SCREENHOMEPRESS.equals(action)) {
            // FullScreenPlayerActivity has put the player back between the bars, still sized for
            // the full screen.
            wrapPlayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            showPlayer(true);
        } else if (ACTION_FULL_SCREENOFF.equals(action)) {
            // ACTION_FULL_SCREENOFF pauses the video, and ACTION_FULL_SCREENON or
            // ACTION_FULL_SCREENUNLOCK resumes it.
            player.pause();
        } else if (ACTION_FULL_SCREENON.equals(action) || ACTION_FULL_SCREENUNLOCK.equals(action)) {
            player.play();
        }
        return START_NOT_STICKY;
    }

    /**
     * Sets current before loading, so the ended listener counts from this video. Example with
     * three videos: playQueue(1) ends and plays 2; when 2 ends, 3 < 3 is false and playback stops.
     */
    private void playQueue(int position) {
        current = position;
        queueAdapter.setSelectedPosition(position);
        playVideo((VideoBean) queue.get(position));
    }

    /**
     * Loads the video and sets the title. While SETTING_SHOW_NOTI is true (the default) it posts
     * or replaces the ongoing notification. It then asks for 10 search results for the title,
     * which become the suggestion list when they arrive.
     */
    private void playVideo(VideoBean bean) {
        player.loadVideo(bean.getVideoId());
        title.setText(bean.getVideoTitle());
        if (appSetting.getBoolean("SETTING_SHOW_NOTI", true)) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentTitle(bean.getVideoTitle());
            builder.setContentText(getString(R.string.app_name));
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setOngoing(true);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting().serializeNulls();
        OkHttpUtils.get().url(Developer.getSearchVideos(bean.getVideoTitle(), null, 10)).build().execute(new LoadJson<SearchVideo>(gsonBuilder.create(), SearchVideo.class) {
            @Override
            public void onResponse(SearchVideo response, int id) {
                // A null response keeps the previous suggestions; otherwise the list is cleared
                // and refilled in place so the adapter sees the change.
                if (response != null) {
                    suggestList.clear();
                    suggestList.addAll(VideoBean.getListFromResource(response));
                    suggestAdapter.notifyDataChanged();
                }
            }
        });
    }

    /**
     * Maximised: action bar, player and bottom bar. Minimised: the popup size, without the bottom
     * bar.
     */
    private void showPlayer(boolean maximize) {
        // Keeps the flag, the bottom bar, the toggle icon and the window size in step; the
        // minimize button flips between the two states through this method.
        isMaximize = maximize;
        bottomBar.setVisibility(maximize ? View.VISIBLE : View.GONE);
        minimize.setImageResource(maximize ? R.drawable.ic_player_minimize : R.drawable.ic_player_maximize);
        windowManager.updateViewLayout(wrapWindowPlayer, maximize ? maximizePlayer() : minimizePlayer());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_full_screen:
                // FullScreenPlayerActivity takes the player out of the window, which hides meanwhile.
                windowManager.updateViewLayout(wrapWindowPlayer, fullScreenPlayer());
                startActivity(new Intent(this, FullScreenPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.player_minimize:
                showPlayer(!isMaximize);
                break;
            case R.id.player_close:
                // Ends the service; onDestroy then removes the window, cancels the notification
                // and releases the player.
                stopSelf();
                break;
        }
    }

    @Override
    public WindowManager.LayoutParams initLayoutParam() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        return params;
    }

    @Override
    public WindowManager.LayoutParams minimizePlayer() {
        WindowManager.LayoutParams params = initLayoutParam();
        // The popup size comes from settings; when neither key has been saved, both default to 0.
        params.width = appSetting.getInt("SETTING_POUP_WIDTH", 0);
        params.height = appSetting.getInt("SETTING_POUP_HEIGHT", 0);
        return params;
    }

    @Override
    public WindowManager.LayoutParams fullScreenPlayer() {
        WindowManager.LayoutParams params = initLayoutParam();
        // A size of 0 by 0 keeps the window attached while it shows nothing during full screen.
        params.width = 0;
        params.height = 0;
        return params;
    }

    @Override
    public WindowManager.LayoutParams maximizePlayer() {
        return initLayoutParam();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The window is removed and the notification cancelled before the player is destroyed. The
        // static fields are then cleared so the getters return null.
        windowManager.removeView(wrapWindowPlayer);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        player.destroy();
        player = null;
        wrapWindowPlayer = null;
        wrapPlayer = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
