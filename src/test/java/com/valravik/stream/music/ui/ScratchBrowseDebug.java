package com.valravik.stream.music.ui;

import android.app.Application;
import android.content.ComponentName;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valravik.stream.music.MainActivity;
import com.valravik.stream.music.R;
import com.valravik.stream.music.TestServer;
import com.valravik.stream.music.streamservice.ScheduleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchBrowseDebug {
    static String d(View v) { return v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + " shown=" + v.isShown() + " attached=" + v.isAttachedToWindow(); }
    @Test
    public void debug() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class),
                Robolectric.setupService(ScheduleService.class).onBind(null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView g = (RecyclerView) activity.findViewById(R.id.rv_genres_list);
        System.out.println("GENRES " + d(g) + " children " + g.getChildCount());
        for (View v = g; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) System.out.println("  up " + d(v));
        activity.findViewById(R.id.us_card).performClick();
        for (int i = 0; i < 30; i++) { shadowOf(getMainLooper()).idle(); Thread.sleep(200); }
        RecyclerView rv = null;
        for (android.support.v4.app.Fragment f : activity.findFragment(com.valravik.stream.music.ui.tab.TabExplorer.class).getChildFragmentManager().getFragments())
            if (f.getView() != null) rv = (RecyclerView) f.getView().findViewById(R.id.rv_playlist_video);
        System.out.println("PL " + d(rv) + " children " + rv.getChildCount() + " count " + rv.getAdapter().getItemCount());
        for (View v = rv; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) System.out.println("  up " + d(v));
    }
}
