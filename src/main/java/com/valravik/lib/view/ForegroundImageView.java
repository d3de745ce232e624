package com.valravik.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose android:foreground (e.g. a ripple) draws over the image; View draws the
 * foreground itself from API 23.
 */
public class ForegroundImageView extends ImageView {

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
