/*
 * Wraps a view and reports whether it sits at its absolute start or end.
 */
package com.valravik.lib.widget.adapters;

import android.view.View;

public interface IOverScrollDecoratorAdapter {
    View getView();

    boolean isInAbsoluteStart();

    boolean isInAbsoluteEnd();
}
