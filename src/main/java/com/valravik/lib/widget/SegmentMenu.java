/*
 * Builds a row of three equal-width tappable labels in the constructor. select repaints all three
 * so that only one looks chosen, and a tap runs select before it tells the listener the tapped
 * index.
 */
package com.valravik.lib.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravik.stream.music.R;

/**
 * Three labels side by side, one selected (the first at start); a tap selects the label and
 * reports its index.
 */
public class SegmentMenu extends LinearLayout {

    public interface OnSegmentMenuClickListener {
        void onSegmentMenuClick(int index);
    }

    /**
     * Fixed at three; setText writes exactly these three slots.
     */
    private final TextView[] mItems = new TextView[3];
    private OnSegmentMenuClickListener mListener;

    public SegmentMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp converted to pixels, e.g. 16 px at density 2.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mItems.length; i++) {
            // Copied into a final local so each click listener captures its own index.
            final int index = i;
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes before the listener runs, so the listener sees the new
                    // state; tapping the already chosen label still reports it.
                    select(index);
                    if (mListener != null) {
                        mListener.onSegmentMenuClick(index);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly among the three labels.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mItems[i] = item;
        }
        // Starts with the first label chosen, without a listener call.
        select(0);
    }

    public void setText(String first, String second, String third) {
        mItems[0].setText(first);
        mItems[1].setText(second);
        mItems[2].setText(third);
    }

    public void setOnSegmentMenuClickListener(OnSegmentMenuClickListener listener) {
        mListener = listener;
    }

    private void select(int index) {
        for (int i = 0; i < mItems.length; i++) {
            mItems[i].setSelected(i == index);
            mItems[i].setTextColor(ContextCompat.getColor(getContext(),
                    i == index ? R.color.textColorDarkPrimary : R.color.textColorLightSecondary));
            // An unchosen label gets colour 0, a transparent background.
            mItems[i].setBackgroundColor(i == index
                    ? ContextCompat.getColor(getContext(), R.color.colorPrimary) : 0);
        }
    }
}
