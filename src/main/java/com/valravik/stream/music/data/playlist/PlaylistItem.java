package com.valravik.stream.music.data.playlist;

/**
 * A playlist tile of PlayListAdapter: its name and thumbnail URL.
 */
public class PlaylistItem {
    private String title;
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
