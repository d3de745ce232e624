/*
 * Drives MainActivity's browse screens as a user reaches them. Each test launches the activity
 * against the API replacement or an unreachable root, with ScheduleService's binder handed to
 * bindService. It then looks up the visible child fragment of a tab, clicks views, and waits with
 * TestServer.idleUntil until lists reach exact row counts. The tests cover Explorer links and
 * genre playlists, playlist paging and its end, failure toasts and retry, and the chart file kept
 * in storage with its ad slots. They also cover Trending segments, the channel list under the
 * Vietnamese locale, search, row menus that add to favourites and the queue, and a few adapters
 * shown alone in a bare RecyclerView. Service starts are read from the activity's shadow and never
 * run, and the After hook tears down whatever activity was launched.
 */
package com.valravik.stream.music.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;
import com.valravik.stream.music.MainActivity;
import com.valravik.stream.music.R;
import com.valravik.stream.music.TestServer;
import com.valravik.stream.music.data.DataHelper;
import com.valravik.stream.music.data.genre.Genres;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.streamservice.ScheduleService;
import com.valravik.stream.music.ui.adapter.ChartAdapter;
import com.valravik.stream.music.ui.adapter.GenresAdapterSquare;
import com.valravik.stream.music.ui.adapter.holder.VideoHolder;
import com.valravik.stream.music.ui.fragment.ChannelFragment;
import com.valravik.stream.music.ui.fragment.GenreFragment;
import com.valravik.stream.music.ui.tab.TabExplorer;
import com.valravik.stream.music.ui.tab.TabHome;
import com.valravik.stream.music.ui.tab.TabSearch;
import com.valravik.stream.music.ui.widget.BottomBar;
import com.valravik.stream.music.util.FilmAdapter;
import com.valravik.support.v1.fragment.SupportFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import static com.valravik.stream.music.TestServer.row;
import static com.valravik.stream.music.TestServer.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browse screens as a user reaches them from MainActivity, over the API and storage
 * replacements.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Set by launch; destroy acts only when it is non-null.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void destroy() {
        // Tear-down runs in lifecycle order: pause, stop, destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void launch() {
        // TestServer.start returns the replacement's root, which launch(root) then installs.
        launch(TestServer.start());
    }

    private void launch(String root) {
        // The root is set before setup, so the activity's first requests already go to it.
        System.setProperty("youtube.api.root", root);
        Application app = RuntimeEnvironment.getApplication();
        // bindService runs no service here, so ScheduleService's binder is handed over directly.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class),
                Robolectric.setupService(ScheduleService.class).onBind(null));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        // Services started during launch are cleared, so a later getNextStartedService returns
        // only what the test's own actions started.
        shadowOf(activity).clearStartedServices();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Child fragments of a tab are stacked by hide and show; the last non-hidden one in list order
     * counts as the screen on top, and the result is null if all are hidden.
     */
    private Fragment shown(Class<? extends SupportFragment> tab) {
        Fragment top = null;
        for (Fragment f : activity.findFragment(tab).getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) top = f;
        }
        return top;
    }

    private Fragment trending() {
        ((BottomBar) activity.findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        idle();
        return shown(TabHome.class);
    }

    /** A view of the screen; Explorer and Trending inflate their own views, which getView does not return. */
    private View find(Fragment screen, int id) {
        // When the fragment has no view of its own, the lookup falls back to the whole activity.
        return screen.getView() == null ? activity.findViewById(id) : screen.getView().findViewById(id);
    }

    private void click(Fragment screen, int id) {
        find(screen, id).performClick();
        idle();
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    private RecyclerView list(Fragment screen, int id) {
        return (RecyclerView) find(screen, id);
    }

    private static int rows(RecyclerView list) {
        // A list without an adapter counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void waitRows(final RecyclerView list, final int count) {
        // The wait needs the exact count, so a list that overshoots also times out.
        TestServer.idleUntil(() -> rows(list) == count);
    }

    private static String title(Fragment screen) {
        // Every playlist-style screen carries playlist_toolbar, whose title names what was opened.
        return ((Toolbar) screen.getView().findViewById(R.id.playlist_toolbar)).getTitle().toString();
    }

    private Fragment openPlaylist(int videos) {
        // A playlist opens as Explorer's top child, so it is found the same way as any other
        // screen.
        Fragment playlist = shown(TabExplorer.class);
        waitRows(list(playlist, R.id.rv_playlist_video), videos);
        return playlist;
    }

    @Test
    public void explorerShowsGenresAndBothVideoRowsAndEachLinkOpensItsPlaylist() {
        launch();
        Fragment explorer = shown(TabExplorer.class);
        waitRows(list(explorer, R.id.rv_top_world_list), 10);
        waitRows(list(explorer, R.id.rv_top_region_list), 10);
        assertEquals(View.VISIBLE, find(explorer, R.id.content_view_layout).getVisibility());
        // Six genre rows are present without waiting, unlike the video rows.
        assertEquals(6, rows(list(explorer, R.id.rv_genres_list)));
        assertEquals("Pop", text(row(list(explorer, R.id.rv_genres_list), 0), R.id.tv_genres_title));
        assertTrue(text(row(list(explorer, R.id.rv_top_region_list), 0), R.id.tv_video_horizon_title).length() > 0);

        // links, titles and videos are parallel: link i opens a playlist titled titles[i] with
        // videos[i] rows, for example tv_more_active opens top_world_title with 25 rows, a full
        // first page.
        int[] links = {R.id.tv_more_active, R.id.vn_card, R.id.korean_card, R.id.us_card, R.id.uk_card, R.id.card_one,
                R.id.card_two, R.id.card_three, R.id.card_four, R.id.card_five, R.id.card_six};
        int[] titles = {R.string.top_world_title, R.string.top_chart_viet_nam, R.string.top_chart_korean, R.string.top_chart_us,
                R.string.top_chart_uk, R.string.music_for_work_label, R.string.coffee_music_label, R.string.inspiring_spirit_label,
                R.string.happy_label, R.string.best_accountstic_label, R.string.best_tropical_label};
        int[] videos = {25, 7, 8, 7, 7, 6, 6, 6, 7, 8, 6};
        for (int i = 0; i < links.length; i++) {
            click(explorer, links[i]);
            assertEquals(activity.getString(titles[i]), title(openPlaylist(videos[i])));
            // Back returns to Explorer before the next link is tried.
            back();
        }
        click(explorer, R.id.tv_more_genres);
        Fragment genres = shown(TabExplorer.class);
        assertTrue(genres instanceof GenreFragment);
        // tv_more_genres opens GenreFragment, which lists the same six genres.
        assertEquals(6, rows(list(genres, R.id.rv_channel_playlist)));
    }

    @Test
    public void genreOpensItsPlaylistTitledAndHeadedByItsImage() {
        launch();
        Fragment explorer = shown(TabExplorer.class);
        // The genre row shows with the content, once the video rows have come.
        waitRows(list(explorer, R.id.rv_top_world_list), 10);
        // Genre row 1 is Rock, as the title check below shows.
        row(list(explorer, R.id.rv_genres_list), 1).performClick();
        idle();
        // The Rock playlist holds 8 videos.
        final Fragment rock = openPlaylist(8);
        assertEquals("Rock", title(rock));
        // Picasso puts its own drawable in only once the raw image has loaded.
        TestServer.idleUntil(() -> ((ImageView) find(rock, R.id.iv_genres_thumb_toolbar))
                .getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    @Test
    public void aRecreatedPlaylistKeepsItsGenre() {
        launch();
        waitRows(list(shown(TabExplorer.class), R.id.rv_top_world_list), 10);
        row(list(shown(TabExplorer.class), R.id.rv_genres_list), 1).performClick();
        // MainActivity's delayed setup runs while its service is bound.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // recreate destroys and rebuilds the activity, so the field is read again from the
        // controller.
        controller.recreate();
        activity = controller.get();
        idle();
        // The rebuilt playlist still opens as Rock with 8 videos.
        assertEquals("Rock", title(openPlaylist(8)));
    }

    @Test
    public void failedRequestsAreToldOnceAndTrendingAsksAgainOnReturn() throws Exception {
        // Nothing listens on loopback port 1, so each request fails at once with a refused
        // connection.
        launch("http://127.0.0.1:1/");
        Fragment explorer = shown(TabExplorer.class);
        // The first failure shows a toast.
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        // The sleep lets other failing requests finish on their threads, and the idle then runs
        // their callbacks; the count must still be 1.
        Thread.sleep(300);
        idle();
        // Genre rows appear even though every request failed.
        assertEquals(6, rows(list(explorer, R.id.rv_genres_list)));
        assertEquals(1, ShadowToast.shownToastCount());
        click(explorer, R.id.us_card);
        // The loading view is taken before the failure, so the check below sees the same view
        // hidden.
        View loading = find(shown(TabExplorer.class), R.id.loading_view);
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        // One second of looper time lets the loading view hide after the second toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, loading.getVisibility());
        back();

        Fragment trending = trending();
        ViewGroup segments = (ViewGroup) find(trending, R.id.sm_trending_list);
        // Segment 2 is the paged trending list.
        segments.getChildAt(2).performClick();
        // Its failure shows the internet error layout and no toast.
        TestServer.idleUntil(() -> find(trending, R.id.ly_internet_error).getVisibility() == View.VISIBLE);
        // start points youtube.api.root back at the replacement, which is still running.
        TestServer.start();
        // Leaving the segment and coming back makes it ask again, and this time 25 rows arrive.
        segments.getChildAt(0).performClick();
        segments.getChildAt(2).performClick();
        waitRows(list(trending, R.id.lv_discovery_list), 25);
    }

    @Test
    public void playlistShowsTwentyFiveThenTheNextPageNearItsEnd() {
        launch();
        click(shown(TabExplorer.class), R.id.tv_more_active);
        RecyclerView videos = list(openPlaylist(25), R.id.rv_playlist_video);
        // Binding row 24, the last of the first page, asks for the next page.
        row(videos, 24);
        waitRows(videos, 50);
        assertTrue(text(row(videos, 25), R.id.tv_video_title).length() > 0);
    }

    @Test
    public void playlistEndSaysNoMoreVideosAndAsksNoFurther() {
        launch();
        click(shown(TabExplorer.class), R.id.us_card);
        // A short first page carries no token: no load row, no toast.
        RecyclerView videos = list(openPlaylist(7), R.id.rv_playlist_video);
        // Binding the last of 7 rows asks for nothing, since the page had no token.
        row(videos, 6);
        idle();
        assertEquals(7, rows(videos));
        assertNull(ShadowToast.getLatestToast());
        back();

        click(shown(TabExplorer.class), R.id.tv_more_active);
        videos = list(openPlaylist(25), R.id.rv_playlist_video);
        row(videos, 24);
        waitRows(videos, 50);
        // Row 49 ends the second page, which has no further token, so the adapter tells the user
        // instead of asking.
        row(videos, 49);
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.no_more_video), ShadowToast.getTextOfLatestToast());
        assertEquals(50, rows(videos));
        // Binding the last row again neither adds rows nor shows a second toast.
        row(videos, 49);
        assertEquals(50, rows(videos));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private static File chartFile() {
        // The chart file's path under external storage.
        return new File(Environment.getExternalStorageDirectory(), "streamtube/top_en.json");
    }

    @Test
    public void chartComesFromStorageAndIsReadFromItsFileAgainThatDay() throws Exception {
        launch();
        RecyclerView chart = list(trending(), R.id.lv_discovery_list);
        // 28 rows are 25 videos plus ad slots at rows 0, 10 and 20.
        waitRows(chart, 28);
        // Row 0 is an ad slot, so row 1 is the first video.
        assertEquals("Iron Feather", text(row(chart, 1), R.id.tv_video_title));
        // The saved file must match the storage replacement's chart byte for byte; the stubs path
        // is relative to the working directory.
        assertEquals(new String(Files.readAllBytes(new File("stubs/storage/stream-music/top_en.json").toPath())),
                new String(Files.readAllBytes(chartFile().toPath())));
        // day_load keeps the load day as yyyyMMdd, the date a later launch compares against.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()),
                activity.getSharedPreferences("SETTING_PRES", 0).getString("day_load", ""));

        // The file is rewritten with a one-video chart; on the same day the next launch reads it,
        // giving 2 rows, one ad slot and one video.
        Files.write(chartFile().toPath(), ("[{\"videoId\":\"cachedVid01\",\"title\":\"Cached\",\"description\":\"\","
                + "\"thumbnails1\":\"x\",\"channelTitle\":\"c\",\"publishedAt\":\"2017-01-01T00:00:00.000Z\"}]").getBytes());
        // The first activity is torn down before the second launch reassigns controller.
        destroy();
        launch();
        chart = list(trending(), R.id.lv_discovery_list);
        waitRows(chart, 2);
        assertEquals("Cached", text(row(chart, 1), R.id.tv_video_title));
    }

    @Test
    public void chartHasAnAdSlotEveryTenRowsAndVideoListsHaveNone() {
        launch();
        Fragment trending = trending();
        RecyclerView chart = list(trending, R.id.lv_discovery_list);
        waitRows(chart, 28);
        for (int i = 0; i < 28; i++) {
            View row = row(chart, i);
            // With 28 rows the ad slots fall at 0, 10 and 20, each row carrying ad_card_view as
            // its id.
            assertEquals("row " + i, i % 10 == 0, row.getId() == R.id.ad_card_view);
            assertEquals(i % 10 == 0, ((ViewGroup) row).getChildAt(0) instanceof NativeExpressAdView);
            // Videos are ranked among the videos alone: 1 reads 01, 11 reads 10, 21 reads 19.
            if (i % 10 != 0) assertEquals(String.format("%02d", i - i / 10), text(row, R.id.chart_position));
        }
        // Rank 01 takes the first colour of the rainbow array.
        assertEquals(activity.getResources().getIntArray(R.array.rainbow)[0],
                ((TextView) row(chart, 1).findViewById(R.id.chart_position)).getCurrentTextColor());
        // A tap plays the chart's videos alone, from the tapped one.
        View tapped = row(chart, 12);
        tapped.performClick();
        Intent play = shadowOf(activity).getNextStartedService();
        // The list carries the 25 videos without the ad slots; row 12 shows rank 11, so POSITION
        // must point at the eleventh video for the titles to match.
        ArrayList<VideoBean> played = play.getParcelableArrayListExtra("LIST_VIDEO");
        assertEquals(25, played.size());
        assertEquals(text(tapped, R.id.tv_video_title), played.get(play.getIntExtra("POSITION", -1)).getVideoTitle());
        ((ViewGroup) find(trending, R.id.sm_trending_list)).getChildAt(2).performClick();
        RecyclerView videos = list(trending, R.id.lv_discovery_list);
        waitRows(videos, 25);
        // The rows that would be ad slots in the chart are videos here, ranked i + 1 with no gap.
        for (int i : new int[]{0, 10, 20}) {
            assertTrue(videos.findContainingViewHolder(row(videos, i)) instanceof VideoHolder);
            assertEquals(String.format("%02d", i + 1), text(row(videos, i), R.id.chart_position));
        }
    }

    @Test
    public void segmentsShowGenrePlaylistsAndThePagedTrendingList() {
        launch();
        Fragment trending = trending();
        ViewGroup segments = (ViewGroup) find(trending, R.id.sm_trending_list);
        // Segment 1 lists the six genres at once, without a request.
        segments.getChildAt(1).performClick();
        idle();
        RecyclerView genres = list(trending, R.id.lv_discovery_list);
        assertEquals(6, rows(genres));
        View rock = row(genres, 1);
        assertEquals("Rock", text(rock, R.id.square_genres_title));
        rock.performClick();
        idle();
        // A genre tile opens its playlist inside TabHome rather than Explorer.
        Fragment playlist = shown(TabHome.class);
        waitRows(list(playlist, R.id.rv_playlist_video), 8);
        assertEquals("Rock", title(playlist));
        back();

        // Segment 2 pages like an Explorer playlist: binding row 24 brings 25 more.
        segments.getChildAt(2).performClick();
        RecyclerView videos = list(trending, R.id.lv_discovery_list);
        waitRows(videos, 25);
        row(videos, 24);
        waitRows(videos, 50);
    }

    @Test
    @Config(qualifiers = "vi")
    public void vietnameseLocaleListsChannelsEachOpeningItsVideos() {
        launch();
        Fragment trending = trending();
        TextView segment = (TextView) ((ViewGroup) find(trending, R.id.sm_trending_list)).getChildAt(1);
        assertEquals("Channels", segment.getText().toString());
        segment.performClick();
        idle();
        RecyclerView channels = list(trending, R.id.lv_discovery_list);
        // Three channel rows; the first opens a ChannelFragment with 6 videos.
        assertEquals(3, rows(channels));
        row(channels, 0).performClick();
        idle();
        Fragment channel = shown(TabHome.class);
        assertTrue(channel instanceof ChannelFragment);
        assertEquals("Nhạc Trẻ", title(channel));
        waitRows(list(channel, R.id.rv_playlist_video), 6);
    }

    @Test
    public void offlineTrendingShowsTheErrorAndRetryLoadsTheChart() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored before the retry.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        launch();
        Fragment trending = trending();
        View error = find(trending, R.id.ly_internet_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        RecyclerView chart = list(trending, R.id.lv_discovery_list);
        assertEquals(0, rows(chart));

        shadowOf(network).setActiveNetworkInfo(online);
        click(trending, R.id.retry_connect);
        // Retry hides the error at once, before any rows arrive.
        assertEquals(View.GONE, error.getVisibility());
        waitRows(chart, 28);
    }

    private TabSearch search(String query) {
        // The first search action opens TabSearch over Explorer; the second, on TabSearch's own
        // toolbar, opens the search box.
        Fragment explorer = shown(TabExplorer.class);
        ((Toolbar) find(explorer, R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        idle();
        TabSearch search = (TabSearch) shown(TabExplorer.class);
        ((Toolbar) search.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        ViewGroup box = (ViewGroup) search.getView().findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, box.getVisibility());
        submit(search, query);
        return search;
    }

    private static void submit(TabSearch search, String query) {
        // The box's first child is the EditText that takes the query.
        EditText text = (EditText) ((ViewGroup) search.getView().findViewById(R.id.search_view)).getChildAt(0);
        text.setText(query);
        // IME_ACTION_SEARCH submits as the keyboard's search key does.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void searchListsTheVideosWhoseTitlesMatchAndATapPlaysThem() {
        launch();
        TabSearch search = search("iron");
        RecyclerView found = list(search, R.id.rv_search_list);
        // Only one video title matches "iron".
        waitRows(found, 1);
        View row = row(found, 0);
        assertEquals("Iron Feather", text(row, R.id.tv_video_title));
        row.performClick();
        Intent play = shadowOf(activity).getNextStartedService();
        assertEquals(PlayBackService.ACTION_PLAY, play.getAction());
        assertEquals("Iron Feather", ((VideoBean) play.getParcelableArrayListExtra("LIST_VIDEO").get(0)).getVideoTitle());
    }

    @Test
    public void anEmptyQuerySearchesNothing() throws Exception {
        launch();
        TabSearch search = search("iron");
        RecyclerView found = list(search, R.id.rv_search_list);
        waitRows(found, 1);
        // Cleared at once; the replacement would answer a blank query with every video.
        submit(search, "  ");
        assertEquals(0, rows(found));
        // The sleep and idle give any late answer time to arrive; the list must still be empty.
        Thread.sleep(1000);
        idle();
        assertEquals(0, rows(found));
    }

    @Test
    public void aTappedVideoPlaysItsListAtItsPositionAndTheMenuAddsToFavouritesAndQueue() {
        launch();
        click(shown(TabExplorer.class), R.id.korean_card);
        RecyclerView videos = list(openPlaylist(8), R.id.rv_playlist_video);
        View row = row(videos, 3);
        row.performClick();
        Intent play = shadowOf(activity).getNextStartedService();
        assertEquals(PlayBackService.ACTION_PLAY, play.getAction());
        // POSITION is the tapped row's index in the full 8-video list.
        assertEquals(3, play.getIntExtra("POSITION", -1));
        ArrayList<VideoBean> list = play.getParcelableArrayListExtra("LIST_VIDEO");
        assertEquals(8, list.size());
        assertEquals(text(row, R.id.tv_video_title), list.get(3).getVideoTitle());

        row.findViewById(R.id.iv_more_video_option).performClick();
        // The favourite is written to db.sqlite, where a new DataHelper on the same file reads it
        // back.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.add_to_favorite, 0);
        assertEquals(list.get(3).getVideoId(), new DataHelper(activity, "db.sqlite").getFavoriteVideo().get(0).getVideoId());
        // The queue takes it only while the player runs.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.add_to_play_queue, 0);
        // With no running PlayBackService listed, the queue item starts nothing.
        assertNull(shadowOf(activity).getNextStartedService());
        ActivityManager.RunningServiceInfo player = new ActivityManager.RunningServiceInfo();
        player.service = new ComponentName(activity, PlayBackService.class);
        // The shadow now lists PlayBackService as running, so the same item starts an ADDQUEUE
        // intent.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(player));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.add_to_play_queue, 0);
        Intent queue = shadowOf(activity).getNextStartedService();
        assertEquals(PlayBackService.ACTION_ADDQUEUE, queue.getAction());
        assertEquals(list.get(3).getVideoId(), ((VideoBean) queue.getParcelableExtra("VIDEO_DATA")).getVideoId());
    }

    @Test
    public void filmAdapterBindsVideosAndAsksForMoreOnceUntilNotified() {
        launch();
        final ArrayList<VideoBean> films = new ArrayList<>();
        // Ten films, ids "film0000" plus the index, titled "Film 0" to "Film 9".
        for (int i = 0; i < 10; i++) {
            films.add(new VideoBean("film0000" + i, "Film " + i, "", null, "c", "00:00", "2017-01-01T00:00:00.000Z", i));
        }
        FilmAdapter adapter = new FilmAdapter(activity);
        adapter.setList(films);
        final int[] asked = {0};
        // The listener only counts how often more is asked for.
        adapter.setLoadMoreListener(() -> asked[0]++);
        RecyclerView list = show(adapter);
        assertEquals("Film 0", text(row(list, 0), R.id.film_title));
        assertEquals(0, asked[0]);
        row(list, 9);
        row(list, 0);
        // Binding the last row again does not ask twice.
        row(list, 9);
        assertEquals(1, asked[0]);
        // notifyDataChanged allows the next end-of-list bind to ask again, raising the count to 2.
        adapter.notifyDataChanged();
        row(list, 9);
        assertEquals(2, asked[0]);
    }

    private RecyclerView show(RecyclerView.Adapter adapter) {
        // A bare RecyclerView with a linear layout becomes the activity's content, so an adapter
        // can be bound on its own.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return list;
    }

    /** Picks a chart row's menu item and waits for the search it sends. */
    private void chartMenu(RecyclerView list, int position, int item) {
        row(list, position).findViewById(R.id.chart_option).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        // The menu item sends a search over OkHttp; waiting until its dispatcher has no running
        // calls, then idling, runs the answer's callback.
        TestServer.idleUntil(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
    }

    @Test
    public void chartAdapterFavouritesAndPlaysOnlyTheVideoItsSearchFinds() {
        launch();
        ArrayList<Object> chart = new ArrayList<>();
        // Both entries share the id "chart"; the menu actions search by title for the real video.
        for (String title : new String[]{"Mưa Hồng", "No Such Song"}) {
            chart.add(new VideoBean("chart", title, "", null, "c", "00:00", "2017-01-01T00:00:00.000Z", 0));
        }
        ChartAdapter adapter = new ChartAdapter(activity);
        adapter.setList(chart);
        RecyclerView list = show(adapter);
        DataHelper favourites = new DataHelper(activity, "db.sqlite");
        chartMenu(list, 0, R.id.add_to_favorite);
        VideoBean found = favourites.getFavoriteVideo().get(0);
        // The favourite is stored under the id the search found, not the entry's own id.
        assertEquals("JMuHbEL31Ie", found.getVideoId());
        // Removing it lets the later count start from zero.
        favourites.deleteVideo(found);
        // Neither a failed nor an empty search stores anything, not even the last video found.
        System.setProperty("youtube.api.root", "http://127.0.0.1:1/");
        chartMenu(list, 1, R.id.add_to_favorite);
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        // Back on the replacement, the search for "No Such Song" finds nothing.
        TestServer.start();
        chartMenu(list, 1, R.id.add_to_favorite);
        assertEquals(0, favourites.getFavoriteVideo().size());

        ActivityManager.RunningServiceInfo player = new ActivityManager.RunningServiceInfo();
        player.service = new ComponentName(activity, PlayBackService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(player));
        chartMenu(list, 1, R.id.add_to_play_queue);
        // A search with no result starts nothing, even with the player listed as running.
        assertNull(shadowOf(activity).getNextStartedService());
        chartMenu(list, 0, R.id.add_to_play_queue);
        ArrayList<VideoBean> played = shadowOf(activity).getNextStartedService().getParcelableArrayListExtra("LIST_VIDEO");
        // The started intent carries a two-entry list whose first entry is the found video.
        assertEquals(2, played.size());
        assertEquals("JMuHbEL31Ie", played.get(0).getVideoId());
    }

    @Test
    public void aGenreTileWithNoImageOfItsNameShowsTheErrorImage() {
        launch();
        GenresAdapterSquare adapter = new GenresAdapterSquare(activity);
        // Gson's fromJson reads the unquoted names and single-quoted strings, giving a genre whose
        // image name has no drawable.
        adapter.setList(new ArrayList<>(Collections.singletonList(
                new Gson().fromJson("{genreTitle: 'Jazz', thumb: 'no_such_image'}", Genres.GenresBean.class))));
        // The tile still binds its title when the image cannot be found.
        assertEquals("Jazz", text(row(show(adapter), 0), R.id.tv_genres_title));
    }
}
