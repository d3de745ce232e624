/*
 * Do-nothing implementations of both over-scroll listener interfaces, usable wherever a listener
 * is required but no reaction is wanted.
 */
package com.valravik.lib.widget;

public interface ListenerStubs {

    /**
     * Ignores every state change.
     */
    class OverScrollStateListenerStub implements IOverScrollStateListener {
        @Override
        public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
        }
    }

    /**
     * Ignores every offset update.
     */
    class OverScrollUpdateListenerStub implements IOverScrollUpdateListener {
        @Override
        public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
        }
    }
}
