package com.valravik.lib.widget;

/**
 * Notified whenever the over-scroll offset moves, together with the current IOverScrollState phase
 * value.
 */
public interface IOverScrollUpdateListener {

    /**
     * Call when the offset is changed. The state must be one of STATE_BOUNCE_BACK, STATE_DRAG_END_SIDE,
     * STATE_IDLE and STATE_DRAG_START_SIDE.
     *
     * @param decor         The view which apply the over-scroll effect.
     * @param state         The state of decor.
     * @param offset The delta of over-scroll.
     */
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
