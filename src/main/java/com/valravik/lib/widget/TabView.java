/*
 * Base for a checkable tab built on a frame layout; subclasses set a badge value and return a
 * TabView, allowing chained calls.
 */
package com.valravik.lib.widget;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

public abstract class TabView extends FrameLayout implements Checkable {
    public TabView(Context context) {
        super(context);
    }

    public abstract TabView setBadge(int value);
}
