package com.valravik.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valravik.lib.widget.entity.SettingViewItemData;
import com.valravik.lib.widget.item.BasicItemViewH;

import java.util.List;

/**
 * A settings list: one row per item, each the item's view filled with its data.
 */
public class SettingView extends LinearLayout {

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(List<SettingViewItemData> items) {
        removeAllViews();
        for (SettingViewItemData item : items) {
            BasicItemViewH row = item.getItemView();
            row.fillData(item.getData());
            addView(row);
        }
    }
}
