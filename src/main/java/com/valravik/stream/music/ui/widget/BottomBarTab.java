/*
 * Stacks an icon above a title, vertically and centred, and tints both together whenever the
 * selected state is set.
 */
package com.valravik.stream.music.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravik.stream.music.R;

/**
 * One bottom-bar tab: an icon over its title, both in the primary colour while selected.
 */
public class BottomBarTab extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mTitle;

    public BottomBarTab(Context context, int icon, String title) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mIcon.setImageResource(icon);
        mTitle = new TextView(context);
        mTitle.setText(title);
        // The size is in sp, because setTextSize(float) uses scaled pixels.
        mTitle.setTextSize(12);
        addView(mIcon);
        addView(mTitle);
    }

    @Override
    public void setSelected(boolean selected) {
        // Neither view is tinted until setSelected is first called, as BottomBar.addItem does.
        // Both then take colorPrimary when selected and colorControlGrey otherwise.
        super.setSelected(selected);
        int color = ContextCompat.getColor(getContext(),
                selected ? R.color.colorPrimary : R.color.colorControlGrey);
        mIcon.setColorFilter(color);
        mTitle.setTextColor(color);
    }
}
