/*
 * Shared snippet fields inherited by the playlist-item and search snippets. Gson fills them by
 * field name, and VideoBean reads the title, description, high thumbnail URL, channel title and
 * publish time from here.
 */
package com.valravik.stream.music.data;

/**
 * Gson bean of the snippet object that the API's video answers share.
 */
public class SnippetBean {
    private String publishedAt;
    private String title;
    private String description;
    private ThumbnailsBean thumbnails;
    private String channelTitle;

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ThumbnailsBean getThumbnails() {
        return thumbnails;
    }

    public String getChannelTitle() {
        return channelTitle;
    }
}
