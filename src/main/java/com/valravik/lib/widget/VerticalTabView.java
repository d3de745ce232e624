package com.valravik.lib.widget;

/**
 * Holds the tab cell types that a TabAdapter hands out.
 */
public class VerticalTabView {

    /** A tab's icon. */
    public static class TabIcon {
    }

    /** A tab's title. */
    public static class TabTitle {
    }
}
