package com.valravik.stream.music.data.genre;

import java.util.List;

/**
 * Gson bean of the asset genres.json. A genre's thumb names an image in res/raw.
 */
public class Genres {
    private List<GenresBean> genres;

    public List<GenresBean> getGenres() {
        return genres;
    }

    public static class GenresBean implements java.io.Serializable {
        private String genreTitle;
        private String thumb;
        private String playListId;

        public String getGenreTitle() {
            return genreTitle;
        }

        public String getThumb() {
            return thumb;
        }

        public String getPlayListId() {
            return playListId;
        }
    }
}
