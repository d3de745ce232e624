package com.valravik.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose android:foreground (e.g. a ripple) draws over the text; View draws the
 * foreground itself from API 23.
 */
public class ForegroundTextView extends TextView {

    public ForegroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
