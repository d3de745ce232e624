package com.valravik.stream.music;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.Callable;

import youtubeapi.YoutubeApi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the YouTube Data API replacement (stubs/youtube-api) in this JVM, and waiting for
 * network callbacks on Robolectric's paused main looper.
 */
public class TestServer {

    /**
     * Starts the replacement once per JVM (Robolectric's sandboxes each load this class, so the
     * root is kept in a System property) and points youtube.api.root at it; returns the root.
     */
    public static String start() {
        synchronized (System.class) {
            String root = System.getProperty("youtube.api.test.root");
            if (root == null) {
                try {
                    root = "http://127.0.0.1:" + YoutubeApi.start(0).getAddress().getPort() + "/";
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                System.setProperty("youtube.api.test.root", root);
            }
            System.setProperty("youtube.api.root", root);
            return root;
        }
    }

    /** Idles the main looper until done returns true; fails the test after about 20 s. */
    public static void idleUntil(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("not done after 20 s");
                }
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The row at position, scrolled into view (binding rows near the end asks for more). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
