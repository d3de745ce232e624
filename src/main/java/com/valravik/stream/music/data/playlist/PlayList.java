/*
 * Mutable record of a saved playlist: DataHelper fills it from the playlist table with setters and
 * writes it back column by column, with playlistId as the key for removal and lookup. Serializable
 * lets it be put in a Bundle or Intent.
 */
package com.valravik.stream.music.data.playlist;

/**
 * A YouTube playlist of the user, as saved in DataHelper.
 */
public class PlayList implements java.io.Serializable {
    private String playlistId;
    private String title;
    private String description;
    private String thumbnail;

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
