/*
 * Base RecyclerView adapter that runs entry animations on bound rows. onBindViewHolder asks the
 * subclass for animators on the row's view and gives each the shared duration and interpolator. It
 * records the last animated position, so that in first-only mode rows bound again while scrolling
 * back are reset instead of replayed.
 */
package com.valravik.stream.music.base;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Plays getAnimators(itemView) as rows are bound, while enabled; after setFirstOnly(true) only
 * the first time each position shows. Subclasses call super.onBindViewHolder.
 */
public abstract class AbsAnimAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final Context mContext;
    private int mDuration = 300;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Starts at -1 so that position 0 animates first.
     */
    private int mLastPosition = -1;
    private boolean isFirstOnly = true;
    private boolean isEnableAnim = true;

    public AbsAnimAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        View view = holder.itemView;
        // With first-only on, only positions past the last animated one play: after rows 0 to 7
        // animate, binding row 3 again takes the reset branch.
        if (isEnableAnim && (!isFirstOnly || position > mLastPosition)) {
            for (Animator anim : getAnimators(view)) {
                anim.setDuration(mDuration);
                anim.setInterpolator(mInterpolator);
                anim.start();
            }
            // Takes the bound position rather than the maximum; with first-only off it can move
            // backward.
            mLastPosition = position;
        } else {
            // A recycled view may still carry a half-played animation.
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            view.setRotation(0f);
        }
    }

    /**
     * The returned animators should target the given view; their duration and interpolator are
     * overwritten before start.
     */
    protected abstract Animator[] getAnimators(View view);

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setFirstOnly(boolean firstOnly) {
        isFirstOnly = firstOnly;
    }

    public void enableAnim(boolean enable) {
        isEnableAnim = enable;
    }

    public boolean isEnableAnim() {
        return isEnableAnim;
    }
}
