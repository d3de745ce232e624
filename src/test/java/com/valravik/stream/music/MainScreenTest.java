/*
 * Drives MainActivity through Robolectric. launch gives bindService a ScheduleService binder and
 * starts the activity. tapTab clicks a bottom bar child, and shown returns the last non-hidden
 * fragment in a tab's child fragment manager, which is how the tests find the current screen. The
 * main looper is idled after each action, so fragment transactions and dialog handlers posted by
 * the app take effect before the assertions. The tests cover switching tabs, recreating the
 * activity, stacked screens and back navigation, the rating and more-apps dialogs, overscroll
 * bounce, and the ad counter in Developer.COUNT_AD_FULL with the activity's timeBegin field.
 */
package com.valravik.stream.music;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.valravik.lib.widget.IOverScrollDecor;
import com.valravik.lib.widget.IOverScrollState;
import com.valravik.lib.widget.IOverScrollStateListener;
import com.valravik.lib.widget.OverScrollDecoratorHelper;
import com.valravik.stream.music.base.AbsMainFragment;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.streamservice.ScheduleService;
import com.valravik.stream.music.ui.fragment.ExplorerFragment;
import com.valravik.stream.music.ui.fragment.GenreFragment;
import com.valravik.stream.music.ui.fragment.MoreOptionFragment;
import com.valravik.stream.music.ui.fragment.PersonalFragment;
import com.valravik.stream.music.ui.fragment.PlayListFragment;
import com.valravik.stream.music.ui.fragment.TrendingFragment;
import com.valravik.stream.music.ui.tab.TabExplorer;
import com.valravik.stream.music.ui.tab.TabHome;
import com.valravik.stream.music.ui.tab.TabMoreOption;
import com.valravik.stream.music.ui.tab.TabPersonal;
import com.valravik.stream.music.ui.widget.BottomBar;
import com.valravik.stream.music.util.Developer;
import com.valravik.support.v1.fragment.SupportFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as a user drives it: tabs, stacked screens, back presses, dialogs, ads.
 * Every test destroys its activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept so destroy can tear the activity down after each test. launch overwrites it, so a test
     * that launches twice must destroy the first activity itself.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void launch(Intent intent) {
        TestServer.start();
        // Robolectric hands bindService the binder registered for the service.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class),
                Robolectric.setupService(ScheduleService.class).onBind(null));
        // setup runs create, start, postCreate, resume and visible, so the views exist before idle
        // runs what they posted.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void destroy() {
        // Null when no test step launched an activity, such as a failure before launch finished.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock on; timed work
        // needs idleFor instead.
        shadowOf(getMainLooper()).idle();
    }

    private SharedPreferences settings() {
        // Mode 0 is MODE_PRIVATE. The tests read isShowRate and isShowMore from this file.
        return activity.getSharedPreferences("SETTING_PRES", 0);
    }

    private void tapTab(int position) {
        ((BottomBar) activity.findViewById(R.id.bottomBar)).getChildAt(position).performClick();
        idle();
    }

    /** The last screen of a tab's own stack that is not hidden. */
    private Fragment shown(Class<? extends SupportFragment> tab) {
        Fragment top = null;
        // The last entry that is not hidden wins. The result is null when every entry is hidden or
        // the tab holds none.
        for (Fragment f : activity.findFragment(tab).getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) top = f;
        }
        return top;
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares characters, so styled text matches as well as plain strings.
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        // Searches child views depth first and returns at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with meta state 0. It is recycled after dispatch because obtain
        // takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void splashFadesInThenMainShowsTabsAndExplorer() {
        // Not built with setup(): visible is called later, so the fade can be checked both before
        // and after the window shows.
        ActivityController<SplashScreen> started = Robolectric.buildActivity(SplashScreen.class).create().start().resume();
        SplashScreen splash = started.get();
        int[] fading = {R.id.icon_app, R.id.app_name, R.id.tv_app_content};
        for (int id : fading) assertEquals(View.INVISIBLE, splash.findViewById(id).getVisibility());
        started.visible();
        // One second of looper time runs the fade, the finish and the start of MainActivity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int id : fading) assertEquals(View.VISIBLE, splash.findViewById(id).getVisibility());
        assertTrue(splash.isFinishing());
        // The splash's own intent is passed to launch, so MainActivity opens exactly as the splash
        // asks.
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        launch(main);
        View bar = activity.findViewById(R.id.bottomBar);
        assertEquals(4, ((ViewGroup) bar).getChildCount());
        for (int title : new int[]{R.string.tab_explorer, R.string.tab_trending, R.string.tab_my_video, R.string.tab_more}) {
            assertTrue(hasText(bar, activity.getString(title)));
        }
        assertTrue(shown(TabExplorer.class) instanceof ExplorerFragment);
        assertTrue(shown(TabExplorer.class).isVisible());
    }

    @Test
    public void eachTabShowsItsScreenAndKeepsItWhenShownAgain() {
        launch(null);
        Fragment explorer = shown(TabExplorer.class);
        // Tapping tab 1 opens TabHome for the first time, so its TrendingFragment is created while
        // the explorer tab is hidden.
        tapTab(1);
        // A tab opened for the first time is started; the one left is hidden.
        assertTrue(shown(TabHome.class) instanceof TrendingFragment);
        assertTrue(activity.findFragment(TabExplorer.class).isHidden());
        Fragment trending = shown(TabHome.class);
        tapTab(2);
        assertTrue(shown(TabPersonal.class) instanceof PersonalFragment);
        tapTab(3);
        assertTrue(shown(TabMoreOption.class) instanceof MoreOptionFragment);
        assertTrue(activity.findFragment(TabPersonal.class).isHidden());
        // A known tab is shown again, the same fragment, and the last one hidden.
        tapTab(0);
        assertSame(explorer, shown(TabExplorer.class));
        assertTrue(explorer.isVisible());
        assertTrue(activity.findFragment(TabMoreOption.class).isHidden());
        tapTab(1);
        assertSame(trending, shown(TabHome.class));
        assertTrue(trending.isVisible());
        assertTrue(activity.findFragment(TabExplorer.class).isHidden());
        // Four tabs, each added once; showing a known tab again never adds a second fragment.
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aSecondMainScreenShowsItsOwnTabsWhileTheFirstStillStands() {
        launch(null);
        tapTab(1);
        ActivityController<MainActivity> first = controller;
        // The second launch replaces controller and activity, while the first activity stays alive
        // in first.
        launch(null);
        tapTab(1);
        // The tab found belongs to the second activity's window, not to the first activity that is
        // still standing.
        assertSame(activity.getWindow().getDecorView(), activity.findFragment(TabHome.class).getView().getRootView());
        assertTrue(shown(TabHome.class) instanceof TrendingFragment);
        // Destroyed here because destroy only reaches the second activity through controller.
        first.pause().stop().destroy();
    }

    @Test
    public void afterRestartTheKeptTabsAreFoundNotAddedAgain() {
        launch(null);
        tapTab(1);
        // recreate saves and restores state, so the fragment manager brings back the tabs that had
        // already been added.
        controller.recreate();
        activity = controller.get();
        idle();
        assertTrue(shown(TabHome.class).isVisible());
        tapTab(2);
        assertTrue(activity.findFragment(TabHome.class).isHidden());
        tapTab(0);
        assertTrue(shown(TabExplorer.class).isVisible());
        assertTrue(activity.findFragment(TabPersonal.class).isHidden());
        // The explorer tab holds only its root screen after the restart.
        assertEquals(1, activity.findFragment(TabExplorer.class).getChildFragmentManager().getFragments().size());
        // Three tabs exist: explorer, trending and personal. The more tab was never opened.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void screenStartedFromTabStacksOverItAndBackOrArrowReturns() {
        launch(null);
        Fragment explorer = shown(TabExplorer.class);
        // The more-genres link opens GenreFragment inside the explorer tab's own stack and hides
        // the root screen.
        activity.findViewById(R.id.tv_more_genres).performClick();
        idle();
        Fragment genres = shown(TabExplorer.class);
        assertTrue(genres instanceof GenreFragment);
        assertTrue(explorer.isHidden());
        // Not the root, so the tab's stack pops.
        activity.onBackPressed();
        idle();
        assertSame(explorer, shown(TabExplorer.class));
        assertFalse(genres.isAdded());

        // Opening the card makes one showAds call, so the counter grows by exactly one.
        int ads = Developer.COUNT_AD_FULL;
        activity.findViewById(R.id.vn_card).performClick();
        idle();
        assertEquals(ads + 1, Developer.COUNT_AD_FULL);
        Fragment playlist = shown(TabExplorer.class);
        assertTrue(playlist instanceof PlayListFragment);
        Toolbar toolbar = (Toolbar) playlist.getView().findViewById(R.id.playlist_toolbar);
        // The navigation button is found by type, not by id. Each ImageButton child of the toolbar
        // is clicked, and the result must be the same pop a back press gives.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        idle();
        assertSame(explorer, shown(TabExplorer.class));
        assertFalse(playlist.isAdded());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnTabRootAsksForRatingCancelStaysNoCloses() {
        launch(null);
        // On the tab root a back press opens the rating dialog instead of closing the app.
        activity.onBackPressed();
        idle();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        // Neutral only dismisses; the later negative answer closes the app without storing
        // isShowRate.
        rate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertTrue(shown(TabExplorer.class).isVisible());
        activity.onBackPressed();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(settings().getBoolean("isShowRate", false));
    }

    @Test
    public void yesOnRateDialogIsStoredAndNextBackCloses() {
        launch(null);
        activity.onBackPressed();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Positive stores isShowRate as true. From then on a back press at the root closes without
        // asking.
        assertTrue(settings().getBoolean("isShowRate", false));
        assertFalse(activity.isFinishing());
        // Clears the dialog record so the null check below proves that no new dialog was made.
        ShadowAlertDialog.reset();
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void moreTabShowsPopupPlayerSizeAndBackFallsToActivity() {
        launch(null);
        tapTab(3);
        MoreOptionFragment more = (MoreOptionFragment) shown(TabMoreOption.class);
        // The setting's label may sit anywhere under the option scroll view, hence the recursive
        // search.
        assertTrue(hasText(more.getView().findViewById(R.id.sv_more_option), activity.getString(R.string.setting_poup_player_size)));
        // Its root screen does not take the back press and its stack is empty: the activity closes.
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listDraggedPastEitherEndMovesAndSpringsBack() {
        launch(null);
        // The Explorer genre row, set up horizontally by the app, pulled past its start.
        RecyclerView genres = (RecyclerView) activity.findViewById(R.id.rv_genres_list);
        // A 100 px drag to the right at the start of the horizontal row pulls it past its start,
        // so translationX becomes positive.
        touch(genres, MotionEvent.ACTION_DOWN, 100, 10);
        touch(genres, MotionEvent.ACTION_MOVE, 200, 10);
        assertTrue(genres.getTranslationX() > 0);
        touch(genres, MotionEvent.ACTION_UP, 200, 10);
        // One second of looper time lets the bounce-back animation finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, genres.getTranslationX(), 0f);

        // A vertical list pulled past its end, with a listener on its phases.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The drags below are vertical and move translationY, which is what orientation 0 gives
        // here.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(list, 0);
        final List<Integer> states = new ArrayList<>();
        decor.setOverScrollStateListener(new IOverScrollStateListener() {
            @Override
            public void onOverScrollStateChange(IOverScrollDecor d, int oldState, int newState) {
                states.add(newState);
            }
        });
        // The list has no adapter, so dragging up 60 px and then 120 px is past its end and gives
        // a negative translationY.
        touch(list, MotionEvent.ACTION_DOWN, 10, 300);
        touch(list, MotionEvent.ACTION_MOVE, 10, 240);
        touch(list, MotionEvent.ACTION_MOVE, 10, 180);
        assertTrue(list.getTranslationY() < 0);
        touch(list, MotionEvent.ACTION_UP, 10, 180);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, list.getTranslationY(), 0f);
        // Exactly three changes: dragging at the end side, bouncing back on release, then idle.
        assertEquals(Arrays.asList(IOverScrollState.STATE_DRAG_END_SIDE, IOverScrollState.STATE_BOUNCE_BACK,
                IOverScrollState.STATE_IDLE), states);
    }

    @Test
    public void moreAppsDialogOpensStoreOrClosesApp() {
        launch(null);
        AbsMainFragment explorer = (AbsMainFragment) shown(TabExplorer.class);
        // Its handlers store into the settings that a back press first opens (AbsMainFragment).
        activity.onBackPressed();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Uri store = Uri.parse("market://details?id=com.example.quizapp");
        // Each of the three buttons must open the same store page and store isShowMore.
        for (int id : new int[]{R.id.buttongetit, R.id.rltMoreApp, R.id.ok}) {
            // Cleared each round, so isShowMore has to be written again by that round's button.
            settings().edit().clear().commit();
            explorer.showMoreDialog(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(id).performClick();
            idle();
            assertEquals(store, shadowOf(activity).getNextStartedActivity().getData());
            assertTrue(settings().getBoolean("isShowMore", false));
            // Dismissed so dialogs from earlier rounds do not stay open while the next one is
            // tested.
            dialog.dismiss();
        }
        explorer.showMoreDialog(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // cancel closes the app instead of opening the store.
        assertTrue(activity.isFinishing());
    }

    /** Counts its shows; loaded, as the ad stand-in never is. */
    static class LoadedAd extends InterstitialAd {
        /**
         * Number of show calls. isLoaded always answers true, so only MainActivity's other
         * conditions decide whether show is called.
         */
        int shows;

        LoadedAd(Context context) {
            super(context);
        }

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public void show() {
            shows++;
        }
    }

    @Test
    public void showAdsCountsEveryCallAndShowsOnlyWhenLoadedAndAllowed() throws Exception {
        launch(null);
        // The stand-in never loads: counted, nothing shown, the app goes on.
        Developer.COUNT_AD_FULL = 5;
        activity.showAds();
        assertEquals(6, Developer.COUNT_AD_FULL);
        assertFalse(activity.isFinishing());

        LoadedAd ad = new LoadedAd(activity);
        Field field = MainActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        // Puts the loaded ad into the activity's mInterstitialAd through reflection on the
        // declared field.
        field.set(activity, ad);
        Developer.COUNT_AD_FULL = 5;
        // The first call shows the ad; a second call right after it falls inside the time window
        // and does not.
        activity.showAds();
        assertEquals(1, ad.shows);
        activity.showAds();
        assertEquals(1, ad.shows);
        // More than 100 s since the last show allows one more, which restarts the window.
        Field timeBegin = MainActivity.class.getDeclaredField("timeBegin");
        timeBegin.setAccessible(true);
        // Moving timeBegin back by 101 s stands in for the wait without sleeping. The show then
        // resets timeBegin, so the next immediate call is refused.
        timeBegin.setLong(activity, timeBegin.getLong(activity) - 101_000);
        activity.showAds();
        assertEquals(2, ad.shows);
        activity.showAds();
        assertEquals(2, ad.shows);
        // Starting from 5, four calls bring the counter to 9.
        assertEquals(9, Developer.COUNT_AD_FULL);
        // Never while the player service runs, though the call still counts.
        ActivityManager.RunningServiceInfo player = new ActivityManager.RunningServiceInfo();
        player.service = new ComponentName(activity, PlayBackService.class);
        // The shadow ActivityManager now reports PlayBackService as running.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(player));
        Developer.COUNT_AD_FULL = 10;
        activity.showAds();
        assertEquals(2, ad.shows);
        // Starting from 10, one call makes 11, while shows stays at 2.
        assertEquals(11, Developer.COUNT_AD_FULL);
    }
}
