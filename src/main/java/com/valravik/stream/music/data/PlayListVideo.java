/*
 * Gson target for one page of playlist items. nextPageToken identifies the following page, and
 * each item's snippet adds the resourceId holding the video id to the shared snippet fields.
 * VideoBean.getListFromResource turns a page into list rows.
 */
package com.valravik.stream.music.data;

import java.util.List;

/**
 * Gson bean of a YouTube Data API v3 playlistItems answer (part snippet).
 */
public class PlayListVideo {
    /**
     * Null when the JSON has no such field.
     */
    private String nextPageToken;
    private List<ItemsBean> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private SnippetBean snippet;

        public SnippetBean getSnippet() {
            return snippet;
        }

        public static class SnippetBean extends com.valravik.stream.music.data.SnippetBean {
            private ResourceIdBean resourceId;

            public ResourceIdBean getResourceId() {
                return resourceId;
            }

            public static class ResourceIdBean {
                private String videoId;

                public String getVideoId() {
                    return videoId;
                }
            }
        }
    }
}
