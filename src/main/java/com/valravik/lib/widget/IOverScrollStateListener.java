package com.valravik.lib.widget;

/**
 * Notified on every over-scroll phase change, with old and new values taken from IOverScrollState.
 */
public interface IOverScrollStateListener {
    /**
     * Call when the state is changed. The state must be one of STATE_BOUNCE_BACK, STATE_DRAG_END_SIDE,
     * STATE_IDLE and STATE_DRAG_START_SIDE.
     *
     * @param decor    The view which apply the over-scroll effect.
     * @param oldState The old state of decor.
     * @param newState The new state of decor.
     */
    void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState);
}
