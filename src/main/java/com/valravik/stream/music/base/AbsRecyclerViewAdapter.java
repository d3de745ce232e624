/*
 * Gives each animated item view a growth from 70% to full size on both axes at once, returned as
 * two ObjectAnimators for AbsAnimAdapter to use.
 */
package com.valravik.stream.music.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public abstract class AbsRecyclerViewAdapter extends AbsAnimAdapter{

    private final float mFrom;

    public AbsRecyclerViewAdapter(Context context) {
        super(context);
        mFrom = 0.7f;
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // Both animators share one start scale, so the item keeps its aspect ratio while growing.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", mFrom, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", mFrom, 1f);
        return new ObjectAnimator[] { scaleX, scaleY };
    }
}
