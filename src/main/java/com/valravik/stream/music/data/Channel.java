package com.valravik.stream.music.data;

import java.util.List;

/**
 * Gson bean of the asset channel-&lt;lang_code&gt;.json: the channels TrendingFragment lists.
 */
public class Channel {
    private List<ChannelBean> topVideoChannel;

    public List<ChannelBean> getTopVideoChannel() {
        return topVideoChannel;
    }

    public static class ChannelBean {
        private String name;
        private String thumb;
        /**
         * The channel's upload playlist.
         */
        private String playlistId;

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public String getPlaylistId() {
            return playlistId;
        }
    }
}
