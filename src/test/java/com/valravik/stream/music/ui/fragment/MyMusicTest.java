/*
 * Robolectric tests that drive the My music tab of MainActivity as a user would. Each test seeds
 * the DataHelper database with playlists or favourites, starts TestServer and opens the tab from
 * the bottom bar. It then clicks rows and checks adapters, started service intents, toasts and the
 * database. openMyMusic fills controller and activity, which shown, lastService, tapSync and
 * signIn all read, so it must run first in every test. Main-looper work is flushed with idle, and
 * background loading is awaited with TestServer.idleUntil.
 */
package com.valravik.stream.music.ui.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valravik.stream.music.MainActivity;
import com.valravik.stream.music.R;
import com.valravik.stream.music.TestServer;
import com.valravik.stream.music.data.DataHelper;
import com.valravik.stream.music.data.playlist.PlayList;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.streamservice.ScheduleService;
import com.valravik.stream.music.ui.tab.TabPersonal;
import com.valravik.stream.music.ui.view.LoadingView;
import com.valravik.stream.music.ui.widget.BottomBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.valravik.stream.music.TestServer.row;
import static com.valravik.stream.music.TestServer.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My music as a user drives it: saved playlists, favourites, sign-in and sync, a saved playlist. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {
    /**
     * OAuth scope that account() stores the token under; sign-in can only find the token when the
     * code under test asks for this same scope.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/youtube";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Test-side handle on db.sqlite, used to seed and inspect rows; rows added before openMyMusic
     * are what the tab lists.
     */
    private final DataHelper db = new DataHelper(app, "db.sqlite");
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void destroy() {
        // controller stays null when a test fails before openMyMusic, so teardown only unwinds an
        // activity that was actually set up.
        if (controller != null) controller.pause().stop().destroy();
        db.close();
    }

    /**
     * Order matters: the server is started and the ScheduleService binder registered before
     * MainActivity is built, so the activity can bind during setup. The third bottom bar child,
     * index 2, then opens the tab.
     */
    private PersonalFragment openMyMusic() throws Exception {
        TestServer.start();
        // Robolectric hands bindService the binder registered for the service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class),
                Robolectric.setupService(ScheduleService.class).onBind(null));
        // setup drives the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        ((BottomBar) activity.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        // Lets the tab switch commit its fragment transaction before shown() reads the child
        // fragments.
        idle();
        return (PersonalFragment) shown();
    }

    /**
     * Walks TabPersonal's child fragments in list order and keeps the last one not hidden, so
     * after a push that hides the previous fragment the newest is returned; null if every fragment
     * is hidden or there are none.
     */
    private Fragment shown() {
        Fragment top = null;
        for (Fragment f : activity.findFragment(TabPersonal.class).getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) top = f;
        }
        return top;
    }

    private static void idle() {
        // Runs only tasks due by the current looper clock; delayed posts need idleFor.
        shadowOf(getMainLooper()).idle();
    }

    /** The last service started so far, or null. */
    private Intent lastService() {
        Intent last = null;
        // Each getNextStartedService call consumes one intent, so a call placed before an action
        // empties the queue and the next call returns only what that action started.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) last = i;
        return last;
    }

    /** Waits until the sign-in tasks started so far have finished and posted their results. */
    private static void drainTasks() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // The serial executor runs tasks in submission order, so this marker only runs after
        // earlier AsyncTasks finish their background work; the idle that follows delivers their
        // onPostExecute results.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        TestServer.idleUntil(done::get);
        idle();
    }

    private static PlayList playList(String id, String title) {
        PlayList p = new PlayList();
        p.setPlaylistId(id);
        p.setTitle(title);
        p.setThumbnail("http://127.0.0.1:1/none.png");
        return p;
    }

    private Account account(String name, String token) {
        // The account type matches the only type the chooser is asserted to allow; a null token
        // leaves the account without access, which accountResults relies on.
        Account account = new Account(name, "com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);
        if (token != null) AccountManager.get(app).setAuthToken(account, SCOPE, token);
        return account;
    }

    private Intent tapSync(PersonalFragment personal) {
        row(personal.syncView, 0).findViewById(R.id.btn_sync_playlist).performClick();
        // Pops the account chooser intent the sync button started for a result, so each tapSync
        // sees only its own chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{"com.google"}, chooser.getStringArrayExtra("allowableAccountTypes"));
        return chooser;
    }

    /**
     * Adds an account with a token, answers the chooser with RESULT_OK and that name, then waits
     * for PlayListSynFragment to be shown and its first page of 10 rows to load.
     */
    private PlayListSynFragment signIn(PersonalFragment personal) throws Exception {
        account("user@gmail.com", "demo-user-token");
        Intent chooser = tapSync(personal);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "user@gmail.com"));
        TestServer.idleUntil(() -> shown() instanceof PlayListSynFragment);
        PlayListSynFragment sync = (PlayListSynFragment) shown();
        TestServer.idleUntil(() -> sync.playListVideo.getAdapter().getItemCount() == 10);
        return sync;
    }

    private static int checkArt(View row) {
        // getCreatedFromResId gives the resource id the check image was built from, so tests can
        // compare it with the saved and unsaved drawables.
        return shadowOf(((ImageView) row.findViewById(R.id.view_row_playlist_check)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void myMusicListsSavedPlaylistsUnderHeader() throws Exception {
        db.addPlayList(playList("PL_USER_01", "Road trip"));
        db.addPlayList(playList("PL_USER_02", "Workout"));
        RecyclerView list = openMyMusic().syncView;
        // 3 rows: the favourites header row plus the two saved playlists.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Favourite videos", text(row(list, 0), R.id.tv_favorite_video));
        assertEquals("Road trip", text(row(list, 1), R.id.tv_playlist_name));
        assertEquals("Workout", text(row(list, 2), R.id.tv_playlist_name));
    }

    @Test
    public void favouritesOpenPlayInOrderDeleteAndQueue() throws Exception {
        for (String id : new String[]{"aaaaaaaaaa1", "aaaaaaaaaa2", "aaaaaaaaaa3"}) {
            // Three favourites stored in order, so rows 0 to 2 hold ids ending 1, 2 and 3.
            db.addToFavorite(new VideoBean(id, "Title " + id, "", "http://127.0.0.1:1/t.png", "Ch", "PT3M", "2017-01-01T00:00:00.000Z", 0));
        }
        PersonalFragment personal = openMyMusic();
        row(personal.syncView, 0).findViewById(R.id.tv_favorite_video).performClick();
        idle();
        RecyclerView list = ((FavoriteFragment) shown()).favoriteList;
        assertEquals("Title aaaaaaaaaa2", text(row(list, 1), R.id.tv_video_title));
        // Discards intents started earlier so the next lastService sees only the tap.
        lastService();
        row(list, 1).performClick();
        Intent play = lastService();
        assertEquals(PlayBackService.ACTION_PLAY, play.getAction());
        // Tapping row 1 sends the whole favourites list as the queue with POSITION 1, so playback
        // starts at the second of three videos.
        assertEquals(1, play.getIntExtra("POSITION", -1));
        ArrayList<VideoBean> queue = play.getParcelableArrayListExtra("LIST_VIDEO");
        assertEquals("aaaaaaaaaa1", queue.get(0).getVideoId());
        assertEquals("aaaaaaaaaa3", queue.get(2).getVideoId());

        row(list, 0).findViewById(R.id.iv_more_video_option).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item listener is called directly rather than clicking a menu view.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete_from_favorite));
        idle();
        // Deleting row 0 leaves 2 rows in both the adapter and the database, and the former row 1
        // moves up to row 0.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Title aaaaaaaaaa2", text(row(list, 0), R.id.tv_video_title));
        assertEquals(2, db.getFavoriteVideo().size());

        // Play queues the row only while the player service runs.
        ActivityManager.RunningServiceInfo player = new ActivityManager.RunningServiceInfo();
        player.service = new ComponentName(app, PlayBackService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(player));
        // After the deletion, row 1 holds the video ending in 3, which the queue intent must
        // carry.
        row(list, 1).findViewById(R.id.iv_more_video_option).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.add_to_play));
        Intent queued = lastService();
        assertEquals(PlayBackService.ACTION_ADDQUEUE, queued.getAction());
        assertEquals("aaaaaaaaaa3", ((VideoBean) queued.getParcelableExtra("VIDEO_DATA")).getVideoId());
    }

    @Test
    public void syncPicksAccountListsPlaylistsByTenSavesAndBackRefreshes() throws Exception {
        PersonalFragment personal = openMyMusic();
        PlayListSynFragment sync = signIn(personal);
        RecyclerView list = sync.playListVideo;
        assertEquals("Road trip", text(row(list, 0), R.id.view_row_playlist_title));
        // Binding row 9, the last row of the first page, triggers loading the next page; idleFor
        // runs that short delayed work.
        row(list, 9);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        // The second page holds 2 rows, giving 10 + 2 = 12.
        assertEquals("Sleep", text(row(list, 11), R.id.view_row_playlist_title));
        // The short last page ends the paging: reaching the end again fetches nothing.
        Thread.sleep(300);
        idle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(View.GONE, sync.loadingView.getVisibility());

        // Tapping the Sleep row saves it; after Back, the same PersonalFragment instance lists it
        // at row 1, below the header.
        row(list, 11).performClick();
        idle();
        assertEquals(R.drawable.ic_playlist_saved, checkArt(row(list, 11)));
        activity.onBackPressed();
        idle();
        assertSame(personal, shown());
        assertEquals("Sleep", text(row(personal.syncView, 1), R.id.tv_playlist_name));
    }

    @Test
    public void checkMarkShowsSavedStateAndTapTogglesIt() throws Exception {
        db.addPlayList(playList("PL_USER_02", "Workout"));
        RecyclerView list = signIn(openMyMusic()).playListVideo;
        // Row 0 is unsaved and row 1 shows saved because Workout was seeded before sign-in.
        assertEquals(R.drawable.ic_playlist_unsaved, checkArt(row(list, 0)));
        assertEquals(R.drawable.ic_playlist_saved, checkArt(row(list, 1)));
        // Tapping a saved row removes it from the database, and tapping an unsaved row stores it,
        // so each tap toggles the stored state.
        row(list, 1).performClick();
        idle();
        assertEquals(R.drawable.ic_playlist_unsaved, checkArt(row(list, 1)));
        assertTrue(db.getAllPlayList().isEmpty());
        row(list, 0).performClick();
        idle();
        assertEquals(R.drawable.ic_playlist_saved, checkArt(row(list, 0)));
        assertEquals("PL_USER_01", db.getAllPlayList().get(0).getPlaylistId());
    }

    @Test
    public void accountResults() throws Exception {
        PersonalFragment personal = openMyMusic();
        // Cancelling the chooser shows a toast and signs nobody in.
        shadowOf(activity).receiveResult(tapSync(personal), Activity.RESULT_CANCELED, null);
        assertEquals("You must pick an account", ShadowToast.getTextOfLatestToast());
        Account account = account("none@gmail.com", null);
        // An account with no token opens nothing.
        shadowOf(activity).receiveResult(tapSync(personal), Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "none@gmail.com"));
        drainTasks();
        // With no token the sign-in tasks finish without pushing the sync fragment.
        assertSame(personal, shown());
        // A recovery result without data.
        personal.onActivityResult(PersonalFragment.REQUEST_CODE_RECOVER_FROM_AUTH_ERROR, Activity.RESULT_OK, null);
        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
        // Once access is granted, either recovery result signs in again with the picked account.
        AccountManager.get(app).setAuthToken(account, SCOPE, "demo-user-token");
        // Each pass goes Back afterwards, so both request codes start from the same
        // PersonalFragment state.
        for (int code : new int[]{PersonalFragment.REQUEST_CODE_RECOVER_FROM_AUTH_ERROR,
                PersonalFragment.REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR}) {
            personal.onActivityResult(code, Activity.RESULT_OK, new Intent());
            drainTasks();
            assertTrue(shown() instanceof PlayListSynFragment);
            activity.onBackPressed();
            idle();
            assertSame(personal, shown());
        }
    }

    @Test
    public void savedPlaylistOutlivesRecreationAndAFailedPageIsTold() throws Exception {
        db.addPlayList(playList("PL_TOP_WORLD", "World"));
        // Row 1 is the first saved playlist below the header; tapping it opens that playlist.
        row(openMyMusic().syncView, 1).performClick();
        // MainActivity's delayed setup runs while its service is bound.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // recreate destroys the old activity, so the field is reassigned and the restored fragment
        // must come back with its playlist title.
        controller.recreate();
        activity = controller.get();
        idle();
        UserPlayListFragment user = (UserPlayListFragment) shown();
        assertEquals("World", user.toolbar.getTitle().toString());
        TestServer.idleUntil(() -> user.playListVideo.getAdapter().getItemCount() == 10);

        activity.onBackPressed();
        idle();
        // The API root property is changed for the rest of the process; opening the playlist again
        // is expected to end in a toast with the loading view hidden.
        System.setProperty("youtube.api.root", "http://127.0.0.1:1/");
        row(((PersonalFragment) shown()).syncView, 1).performClick();
        idle();
        LoadingView loading = ((UserPlayListFragment) shown()).loadingView;
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // Lets delayed main-looper work, such as hiding the loading view, run before the check.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void savedPlaylistOpensItsVideosByTenAndPlaysTapped() throws Exception {
        db.addPlayList(playList("PL_TOP_WORLD", "World"));
        PersonalFragment personal = openMyMusic();
        row(personal.syncView, 1).performClick();
        idle();
        UserPlayListFragment user = (UserPlayListFragment) shown();
        RecyclerView list = user.playListVideo;
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() >= 10);
        // Pages arrive in tens, so the first load is a whole multiple of 10.
        assertEquals(0, list.getAdapter().getItemCount() % 10);
        int before = list.getAdapter().getItemCount();
        // Binding the last loaded row triggers exactly one more page of 10.
        row(list, before - 1);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > before);
        assertEquals(before + 10, list.getAdapter().getItemCount());

        String title = text(row(list, 2), R.id.tv_video_title);
        lastService();
        row(list, 2).performClick();
        Intent play = lastService();
        ArrayList<VideoBean> queue = play.getParcelableArrayListExtra("LIST_VIDEO");
        // POSITION indexes the queue at the tapped video, and the queue holds every loaded row.
        assertEquals(title, queue.get(play.getIntExtra("POSITION", -1)).getVideoTitle());
        assertEquals(before + 10, queue.size());
        assertFalse(title.isEmpty());
    }
}
