package com.valravik.stream.music.data.video;

import com.valravik.stream.music.data.SnippetBean;

import java.util.List;

/**
 * Gson bean of a YouTube Data API v3 videos answer (part snippet).
 */
public class VideoJson {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String id;
        private SnippetBean snippet;

        public String getId() {
            return id;
        }

        public SnippetBean getSnippet() {
            return snippet;
        }
    }
}
