/*
 * Gson target for one page of search results. Unlike playlist items, the video id sits in each
 * item's id object rather than in the snippet, and the snippet adds nothing to the shared
 * SnippetBean.
 */
package com.valravik.stream.music.data;

import java.util.List;

/**
 * Gson bean of a YouTube Data API v3 search answer (part snippet, type video).
 */
public class SearchVideo {
    private String nextPageToken;
    private List<ItemsBean> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private IdBean id;
        private SnippetBean snippet;

        public IdBean getId() {
            return id;
        }

        public SnippetBean getSnippet() {
            return snippet;
        }

        public static class IdBean {
            private String videoId;

            public String getVideoId() {
                return videoId;
            }
        }

        /**
         * Inherits every field; Gson also fills fields declared in superclasses.
         */
        public static class SnippetBean extends com.valravik.stream.music.data.SnippetBean {
        }
    }
}
