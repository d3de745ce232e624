package com.valravik.lib.widget.entity;

import com.valravik.lib.widget.item.BasicItemViewH;

/**
 * One settings row: its data and the view that shows it.
 */
public class SettingViewItemData {
    private SettingData data;
    private BasicItemViewH itemView;

    public SettingData getData() {
        return data;
    }

    public void setData(SettingData data) {
        this.data = data;
    }

    public BasicItemViewH getItemView() {
        return itemView;
    }

    public void setItemView(BasicItemViewH itemView) {
        this.itemView = itemView;
    }
}
