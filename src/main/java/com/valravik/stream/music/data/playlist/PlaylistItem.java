package com.valravik.stream.music.data.playlist;

/**
 * A playlist tile of PlayListAdapter: its id, name and thumbnail URL.
 */
public class PlaylistItem {
    private String playlistId;
    private String title;
    private String thumbnail;

    public PlaylistItem(String playlistId, String title, String thumbnail) {
        this.playlistId = playlistId;
        this.title = title;
        this.thumbnail = thumbnail;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
