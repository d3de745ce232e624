/*
 * Gives a RecyclerView elastic over-scroll. setUpOverScroll wraps the list in an adapter that
 * reports whether it can still scroll toward its start or end on the chosen axis. OverScrollDecor
 * registers itself as an item touch listener on that list, and every touch passes through onTouch.
 * A move that pushes past an end leaves the idle state and drags the view by a damped offset. A
 * lift or cancel then runs bounceBack, which animates the offset to zero and returns to idle, and
 * state and offset changes are reported to the listeners set on the decor.
 */
package com.valravik.lib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.valravik.lib.widget.adapters.IOverScrollDecoratorAdapter;

/**
 * Over-scroll for lists: dragging past either end moves the list, and on release it springs
 * back.
 */
public class OverScrollDecoratorHelper {
    /**
     * Values for setUpOverScroll's orientation; any value other than ORIENTATION_HORIZONTAL is
     * handled as vertical.
     */
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * The decor attaches itself to the list in its constructor, so the caller only keeps the
     * returned object to set listeners on it.
     */
    public static IOverScrollDecor setUpOverScroll(final RecyclerView recyclerView, int orientation) {
        final boolean horizontal = orientation == ORIENTATION_HORIZONTAL;
        return new OverScrollDecor(new IOverScrollDecoratorAdapter() {
            @Override
            public View getView() {
                return recyclerView;
            }

            @Override
            public boolean isInAbsoluteStart() {
                // canScroll...(-1) is false once the list cannot move further toward its start, so
                // the negation means the first item is fully in view.
                return horizontal ? !recyclerView.canScrollHorizontally(-1) : !recyclerView.canScrollVertically(-1);
            }

            @Override
            public boolean isInAbsoluteEnd() {
                return horizontal ? !recyclerView.canScrollHorizontally(1) : !recyclerView.canScrollVertically(1);
            }
        }, horizontal);
    }

    /**
     * Takes the list's touches while it is dragged past an end: the list follows the finger at a
     * third of its travel, then animates back to rest. As an item touch listener it sees every
     * touch, also those that the rows take.
     */
    static class OverScrollDecor implements IOverScrollDecor, RecyclerView.OnItemTouchListener {
        /**
         * Divisor applied to finger travel: a 90 px drag moves the view 30 px.
         */
        private static final float DRAG_RATIO = 3f;
        /**
         * Length of the spring-back animation in milliseconds.
         */
        private static final int BOUNCE_BACK_DURATION = 300;

        private final IOverScrollDecoratorAdapter mAdapter;
        private final boolean mHorizontal;
        private IOverScrollStateListener mStateListener = new ListenerStubs.OverScrollStateListenerStub();
        private IOverScrollUpdateListener mUpdateListener = new ListenerStubs.OverScrollUpdateListenerStub();
        /**
         * Current phase; it decides whether onTouch claims the touches.
         */
        private int mState = IOverScrollState.STATE_IDLE;
        /**
         * Raw coordinate on the drag axis at the previous event, used to get each event's delta.
         */
        private float mLast;
        /**
         * Current translation on the drag axis: positive past the start, negative past the end.
         */
        private float mOffset;

        OverScrollDecor(IOverScrollDecoratorAdapter adapter, boolean horizontal) {
            mAdapter = adapter;
            mHorizontal = horizontal;
            RecyclerView view = (RecyclerView) adapter.getView();
            // Turns off the platform edge glow so it does not show alongside the translation.
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
            view.addOnItemTouchListener(this);
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
            // Returning true makes RecyclerView send the rest of the gesture to onTouchEvent
            // instead of scrolling itself.
            return onTouch(event);
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent event) {
            onTouch(event);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /** Returns true while the touches are this decor's. */
        private boolean onTouch(MotionEvent event) {
            // Raw screen coordinates are used because the view itself is translated, and
            // coordinates relative to it would shift with every move.
            float position = mHorizontal ? event.getRawX() : event.getRawY();
            float delta = position - mLast;
            // mLast is updated on every event, including down events and events during
            // bounce-back, so the first move of a gesture measures from its own down position.
            mLast = position;
            if (mState == IOverScrollState.STATE_BOUNCE_BACK) {
                // While springing back, every touch is swallowed so a new drag cannot fight the
                // animation.
                return true;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (mState == IOverScrollState.STATE_IDLE) {
                        // A downward or rightward move at the start enters start-side drag, and an
                        // upward or leftward move at the end enters end-side drag; any other move
                        // is left to the list.
                        if (delta > 0 && mAdapter.isInAbsoluteStart()) {
                            setState(IOverScrollState.STATE_DRAG_START_SIDE);
                        } else if (delta < 0 && mAdapter.isInAbsoluteEnd()) {
                            setState(IOverScrollState.STATE_DRAG_END_SIDE);
                        } else {
                            return false;
                        }
                    }
                    // Example: offset 0 and delta +60 give 20; a later delta of -90 gives -10,
                    // which crosses the rest line on the start side.
                    float offset = mOffset + delta / DRAG_RATIO;
                    // Dragged back to the rest position: idle again.
                    if (mState == IOverScrollState.STATE_DRAG_START_SIDE ? offset <= 0 : offset >= 0) {
                        // Clamping to zero instead of applying the crossed offset keeps the view
                        // from jumping onto the other side; the next move then starts again from
                        // idle.
                        moveTo(0);
                        setState(IOverScrollState.STATE_IDLE);
                    } else {
                        moveTo(offset);
                    }
                    // Both the drag and the step back to idle consume the event, so the list does
                    // not also scroll on that move.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A lift with no over-scroll is left to the list, for example for a fling or a
                    // click.
                    if (mState == IOverScrollState.STATE_IDLE) {
                        return false;
                    }
                    bounceBack();
                    return true;
                default:
                    return false;
            }
        }

        private void bounceBack() {
            setState(IOverScrollState.STATE_BOUNCE_BACK);
            // The animation starts from the offset at release and always lasts
            // BOUNCE_BACK_DURATION, however far the view was pulled.
            ValueAnimator animator = ValueAnimator.ofFloat(mOffset, 0);
            animator.setDuration(BOUNCE_BACK_DURATION);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame goes through moveTo, so the update listener sees the offsets with
                    // state STATE_BOUNCE_BACK.
                    moveTo((Float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Sets exactly zero at the end in case the last frame fell short, then goes
                    // idle so touches are handled again.
                    moveTo(0);
                    setState(IOverScrollState.STATE_IDLE);
                }
            });
            animator.start();
        }

        private void moveTo(float offset) {
            mOffset = offset;
            if (mHorizontal) {
                getView().setTranslationX(offset);
            } else {
                getView().setTranslationY(offset);
            }
            // Called after the translation is applied, so the listener sees the view already
            // moved.
            mUpdateListener.onOverScrollUpdate(this, mState, offset);
        }

        private void setState(int state) {
            int oldState = mState;
            mState = state;
            mStateListener.onOverScrollStateChange(this, oldState, state);
        }

        @Override
        public void setOverScrollStateListener(IOverScrollStateListener listener) {
            // The listener must not be null, because setState calls it without a check.
            mStateListener = listener;
        }

        @Override
        public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
            mUpdateListener = listener;
        }

        @Override
        public View getView() {
            return mAdapter.getView();
        }
    }
}
