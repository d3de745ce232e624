/*
 * Runs the app's launch path under Robolectric with native graphics on a 360dp by 1000dp screen.
 * It starts the launcher activity and advances the main looper until the splash starts its next
 * activity. It then hands ScheduleService's binder to bindService, launches that activity and
 * idles until both chart lists have rows. Finally it prints the text of every shown, non-empty
 * TextView and draws the decor view into target/StartApp.png, printing a note instead if drawing
 * or writing fails.
 */
package com.valravik.stream.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valravik.stream.music.streamservice.ScheduleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, not a test (mvn test skips it; README.md runs it): launches the
 * manifest's launcher activity, lets the splash finish, follows its intent to MainActivity, waits for
 * the Explorer tab's rows from the API that youtube.api.root names, prints the screen's text and saves
 * a PNG of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the manifest decides which activity
        // starts first; launch turns its component name into a class.
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = null;
        // Bounded wait: at most 100 rounds of 100 ms, about 10 s of looper time, for the splash to
        // start another activity.
        for (int i = 0; i < 100 && next == null; i++) {
            // idleFor moves the paused looper's clock forward, so the splash's delayed posts run
            // without real waiting.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("Splash finished: " + splash.isFinishing() + ", started " + next.getComponent().getClassName());
        // Robolectric runs no service for bindService: hand MainActivity's ScheduleClient the binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, ScheduleService.class), Robolectric.setupService(ScheduleService.class).onBind(null));
        // Declared final so the anonymous Callable below can read it.
        final Activity main = launch(next);
        // idleUntil alternates looper idles with 20 ms sleeps, so callbacks posted from network
        // threads get run; it fails the run after about 20 s.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // rows returns 0 for a missing view or adapter, so this check can run before the
                // lists are inflated or filled.
                return rows(main, R.id.rv_top_region_list) > 0 && rows(main, R.id.rv_top_world_list) > 0;
            }
        });
        // Two more seconds of looper time let delayed work that follows the rows finish before the
        // screen is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        View window = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName() + " shows ==");
        print(window);
        try {
            // The bitmap takes the decor view's size, which setup has already measured and laid
            // out.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // The path is relative to the working directory the run starts in.
            File png = new File("target", "StartApp.png");
            png.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("PNG of the window: " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("PNG skipped (native graphics not working here): " + e);
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the intent names a class that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, resume and visible, so the window is attached and measured
        // before it is read.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int rows(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are walked in index order, depth first, so text prints in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
