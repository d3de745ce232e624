/*
 * A FrameLayout that centres one ProgressBar and fades itself in and out with ViewPropertyAnimator
 * over 300 ms. Each method first cancels whatever fade is running.
 */
package com.valravik.stream.music.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner that fades in (smoothToShow) and out (smoothToHide); hide() removes it at once.
 */
public class LoadingView extends FrameLayout {
    private static final int DURATION = 300;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void smoothToShow() {
        // Cancelling first stops a running fade-out whose end action would otherwise set GONE
        // after this show. A cancelled animation does not run its withEndAction.
        animate().cancel();
        // Only a hidden view restarts from alpha 0. A view caught mid-fade brings its alpha back
        // up from where it is.
        if (getVisibility() != VISIBLE) {
            setAlpha(0f);
            setVisibility(VISIBLE);
        }
        animate().alpha(1f).setDuration(DURATION).start();
    }

    public void smoothToHide() {
        animate().cancel();
        animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }).start();
    }

    public void hide() {
        animate().cancel();
        setAlpha(0f);
        setVisibility(GONE);
    }
}
