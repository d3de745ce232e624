package com.valravik.stream.music.data;

/**
 * Gson bean of the API's thumbnails object; the beans read the high one.
 */
public class ThumbnailsBean {
    private HighBean high;

    public HighBean getHigh() {
        return high;
    }

    public static class HighBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
