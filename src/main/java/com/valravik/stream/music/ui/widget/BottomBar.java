/*
 * Lays the tabs out in a horizontal row of equal weights and keeps one selected index. Each tab's
 * click handler, made in addItem, compares its fixed position with mCurrentPosition, updates both
 * tabs' selected state and then notifies the listener. The index is saved with the view state and
 * put back onto the same tabs on restore.
 */
package com.valravik.stream.music.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of tabs at the bottom of the main screen; the first tab starts selected.
 */
public class BottomBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    private int mCurrentPosition = 0;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // The position is the list size before adding, so tabs are numbered 0, 1, 2 in the order
        // they are added. The first one matches the initial mCurrentPosition of 0 and starts
        // selected.
        final int position = mTabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks change nothing, not even the highlight.
                if (mListener == null) {
                    return;
                }
                if (position == mCurrentPosition) {
                    mListener.onTabReselected(position);
                    return;
                }
                int prePosition = mCurrentPosition;
                mCurrentPosition = position;
                mTabs.get(prePosition).setSelected(false);
                tab.setSelected(true);
                // The listener hears onTabSelected(new, previous) before
                // onTabUnselected(previous). Going from tab 0 to tab 2 gives onTabSelected(2, 0),
                // then onTabUnselected(0).
                mListener.onTabSelected(position, prePosition);
                mListener.onTabUnselected(prePosition);
            }
        });
        tab.setSelected(position == mCurrentPosition);
        mTabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    /** The selected tab outlives a restart, as the shown tab fragment does. */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("position", mCurrentPosition);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        // Every tab must already be added, since both indexes go through mTabs.get. Restoring
        // re-highlights the tabs but does not call the listener.
        mTabs.get(mCurrentPosition).setSelected(false);
        mCurrentPosition = bundle.getInt("position");
        mTabs.get(mCurrentPosition).setSelected(true);
    }
}
