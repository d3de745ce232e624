/*
 * Plain holder of a settings row's title and subtitle, set through setters and read by
 * BasicItemViewH.fillData.
 */
package com.valravik.lib.widget.entity;

/**
 * The texts of one settings row.
 */
public class SettingData {
    private String title;
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
