/*
 * Gson target for a genre list in which each entry has a playlist id and a snippet with title and
 * thumbnails. It reuses ThumbnailsBean, so the high image URL is read the same way as in API
 * answers.
 */
package com.valravik.stream.music.data.genre;

import com.valravik.stream.music.data.ThumbnailsBean;

import java.util.List;

/**
 * Gson bean of the asset genres-info.json: genre playlists in the API's playlist shape.
 */
public class TempGenres {
    private List<GenresBean> genres;

    public List<GenresBean> getGenres() {
        return genres;
    }

    public static class GenresBean {
        private String playlistId;
        private SnippetBean snippet;

        public String getPlaylistId() {
            return playlistId;
        }

        public SnippetBean getSnippet() {
            return snippet;
        }

        public static class SnippetBean {
            private String title;
            private ThumbnailsBean thumbnails;

            public String getTitle() {
                return title;
            }

            public ThumbnailsBean getThumbnails() {
                return thumbnails;
            }
        }
    }
}
