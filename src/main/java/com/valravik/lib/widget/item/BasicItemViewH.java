/*
 * Builds a horizontal settings row in code: a title that takes the spare width and a
 * secondary-coloured subtitle after it, both filled through fillData.
 */
package com.valravik.lib.widget.item;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravik.lib.widget.entity.SettingData;
import com.valravik.stream.music.R;

/**
 * A settings row laid out horizontally: the title, then the subtitle at the end.
 */
public class BasicItemViewH extends LinearLayout {
    private final TextView mTitle;
    private final TextView mSubTitle;

    public BasicItemViewH(Context context) {
        super(context);
        // 16 dp in pixels, e.g. 48 px at density 3.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        mTitle = new TextView(context);
        mSubTitle = new TextView(context);
        mSubTitle.setTextColor(ContextCompat.getColor(context, R.color.textColorLightSecondary));
        // Zero width with weight 1 lets the title take all the width the subtitle leaves, which
        // pushes the subtitle to the end.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mSubTitle);
    }

    /**
     * data must not be null; its texts replace whatever the row showed before.
     */
    public void fillData(SettingData data) {
        mTitle.setText(data.getTitle());
        mSubTitle.setText(data.getSubTitle());
    }
}
