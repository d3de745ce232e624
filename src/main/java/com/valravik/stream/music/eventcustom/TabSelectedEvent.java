/*
 * Holds a tab position integer, passed in through the constructor.
 */
package com.valravik.stream.music.eventcustom;

public class TabSelectedEvent {
    public int position;

    public TabSelectedEvent(int i) {
        position = i;
    }
}
