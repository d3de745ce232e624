/*
 * Contract for a view wrapper that reports over-scroll state changes and offset updates to
 * settable listeners.
 */
package com.valravik.lib.widget;

import android.view.View;

public interface IOverScrollDecor {
    void setOverScrollStateListener(IOverScrollStateListener listener);

    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);

    View getView();
}
