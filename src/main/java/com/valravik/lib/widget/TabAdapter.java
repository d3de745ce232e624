/*
 * Supplies the tab count and, per position, an icon, title, background and badge value for
 * vertical tabs.
 */
package com.valravik.lib.widget;

public interface TabAdapter {

    int getCount();
    VerticalTabView.TabIcon getIcon(int position);
    VerticalTabView.TabTitle getTitle(int position);
    int getBackground(int position);
    int getBadge(int position);
}
