package com.valravik.stream.music.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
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
import com.valravik.stream.music.MainActivity;
import com.valravik.stream.music.R;
import com.valravik.stream.music.TestServer;
import com.valravik.stream.music.data.DataHelper;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.ui.adapter.VideoChartAdapter;
import com.valravik.stream.music.ui.adapter.holder.VideoHolder;
import com.valravik.stream.music.ui.fragment.ChannelFragment;
import com.valravik.stream.music.ui.fragment.GenreFragment;
import com.valravik.stream.music.ui.fragment.PlayListFragment;
import com.valravik.stream.music.ui.tab.TabExplorer;
import com.valravik.stream.music.ui.tab.TabHome;
import com.valravik.stream.music.ui.tab.TabSearch;
import com.valravik.stream.music.ui.widget.BottomBar;
import com.valravik.stream.music.util.FilmAdapter;
import com.valravik.support.v1.fragment.SupportFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browse screens as a user reaches them from MainActivity, over the API and storage
 * replacements.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void destroy() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private void launch() throws Exception {
        TestServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private Fragment shown(Class<? extends SupportFragment> tab) {
        Fragment top = null;
        for (Fragment f : activity.findFragment(tab).getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) top = f;
        }
        return top;
    }

    private void tapTab(int position) {
        ((BottomBar) activity.findViewById(R.id.bottomBar)).getChildAt(position).performClick();
        idle();
    }

    private static RecyclerView list(Fragment f, int id) {
        return (RecyclerView) f.getView().findViewById(id);
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void waitRows(final RecyclerView list, final int count) throws Exception {
        TestServer.idleUntil(() -> rows(list) == count);
    }

    /** The row at position, scrolled into view; binding rows near the end asks for more. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String title(Fragment screen) {
        return ((Toolbar) screen.getView().findViewById(R.id.playlist_toolbar)).getTitle().toString();
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    private Fragment openPlaylist(Fragment from, View link, String title, int videos) throws Exception {
        link.performClick();
        idle();
        Fragment playlist = shown(from instanceof SupportFragment ? TabExplorer.class : TabExplorer.class);
        return playlist;
    }

    @Test
    public void explorerShowsGenresAndBothVideoRowsAndEachLinkOpensItsPlaylist() throws Exception {
        launch();
        Fragment explorer = shown(TabExplorer.class);
        waitRows(list(explorer, R.id.rv_top_world_list), 10);
        assertEquals(View.VISIBLE, explorer.getView().findViewById(R.id.content_view_layout).getVisibility());
        assertEquals("Pop", text(row(list(explorer, R.id.rv_genres_list), 0), R.id.tv_genres_title));
        assertEquals(6, rows(list(explorer, R.id.rv_genres_list)));
        assertEquals(10, rows(list(explorer, R.id.rv_top_region_list)));
        assertFalse(text(row(list(explorer, R.id.rv_top_region_list), 0), R.id.tv_video_horizon_title).isEmpty());

        int[] links = {R.id.tv_more_active, R.id.vn_card, R.id.korean_card, R.id.us_card, R.id.uk_card, R.id.card_one,
                R.id.card_two, R.id.card_three, R.id.card_four, R.id.card_five, R.id.card_six};
        int[] titles = {R.string.top_world_title, R.string.top_chart_viet_nam, R.string.top_chart_korean, R.string.top_chart_us,
                R.string.top_chart_uk, R.string.music_for_work_label, R.string.coffee_music_label, R.string.inspiring_spirit_label,
                R.string.happy_label, R.string.best_accountstic_label, R.string.best_tropical_label};
        int[] videos = {25, 7, 8, 7, 7, 6, 6, 6, 7, 8, 6};
        for (int i = 0; i < links.length; i++) {
            explorer.getView().findViewById(links[i]).performClick();
            idle();
            Fragment playlist = shown(TabExplorer.class);
            assertEquals(activity.getString(titles[i]), title(playlist));
            waitRows(list(playlist, R.id.rv_playlist_video), videos[i]);
            back();
        }
        explorer.getView().findViewById(R.id.tv_more_genres).performClick();
        idle();
        Fragment genres = shown(TabExplorer.class);
        assertTrue(genres instanceof GenreFragment);
        assertEquals(6, rows(list(genres, R.id.rv_channel_playlist)));
    }
}
