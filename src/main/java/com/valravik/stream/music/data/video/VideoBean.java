/*
 * Row model for video lists. Beans come from three sources: the API's playlistItems and search
 * answers through the Gson beans, the YouTube client's Video objects, and rows read back from
 * DataHelper. The full constructor always sets the type to video, while the one-argument
 * constructor leaves every other field null or zero. Parcelable support writes and reads the nine
 * fields in one fixed order, so a bean can be passed between screens.
 */
package com.valravik.stream.music.data.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.services.youtube.model.Video;
import com.valravik.stream.music.data.PlayListVideo;
import com.valravik.stream.music.data.SearchVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * One video row. A real video has type "video"; VideoBean("load") is the loading row of a list.
 */
public class VideoBean implements Parcelable {
    private String videoId;
    private String videoTitle;
    private String videoDescript;
    private String videoThumb;
    private String channelTitle;
    private String duration;
    private String publishedAt;
    /**
     * Stored in the favourite table's stt column; the three list builders set it to 0.
     */
    private long stt;
    /**
     * Tells real videos apart from placeholder rows in a list.
     */
    private String type;

    public VideoBean(String id, String title, String description, String thumb, String channelTitle,
                     String duration, String publishedAt, long stt) {
        this.videoId = id;
        this.videoTitle = title;
        this.videoDescript = description;
        this.videoThumb = thumb;
        this.channelTitle = channelTitle;
        this.duration = duration;
        this.publishedAt = publishedAt;
        this.stt = stt;
        this.type = "video";
    }

    /**
     * Only type is set; the text getters return null and getStt returns 0.
     */
    public VideoBean(String type) {
        this.type = type;
    }

    protected VideoBean(Parcel in) {
        // Reads in exactly the order writeToParcel writes; a change must be made in both, or
        // values land in the wrong fields.
        videoId = in.readString();
        videoTitle = in.readString();
        videoDescript = in.readString();
        videoThumb = in.readString();
        channelTitle = in.readString();
        duration = in.readString();
        publishedAt = in.readString();
        stt = in.readLong();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(videoTitle);
        dest.writeString(videoDescript);
        dest.writeString(videoThumb);
        dest.writeString(channelTitle);
        dest.writeString(duration);
        dest.writeString(publishedAt);
        dest.writeLong(stt);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        // 0 because the bean holds no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable: the framework uses CREATOR to rebuild single beans and arrays of
     * them.
     */
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    /**
     * The videos of a playlistItems answer; null for a null answer.
     */
    public static ArrayList<VideoBean> getListFromResource(PlayListVideo response) {
        if (response == null) {
            return null;
        }
        ArrayList<VideoBean> list = new ArrayList<>();
        for (PlayListVideo.ItemsBean item : response.getItems()) {
            PlayListVideo.ItemsBean.SnippetBean snippet = item.getSnippet();
            // Expects items and each item's high thumbnail to be present. The playlist answer
            // carries no duration, so every row gets "00:00".
            list.add(new VideoBean(snippet.getResourceId().getVideoId(), snippet.getTitle(), snippet.getDescription(),
                    snippet.getThumbnails().getHigh().getUrl(), snippet.getChannelTitle(), "00:00",
                    snippet.getPublishedAt(), 0));
        }
        return list;
    }

    /**
     * The videos of a search answer.
     */
    public static ArrayList<VideoBean> getListFromResource(SearchVideo response) {
        // response and its items must not be null; an empty items list gives an empty list.
        ArrayList<VideoBean> list = new ArrayList<>();
        for (SearchVideo.ItemsBean item : response.getItems()) {
            SearchVideo.ItemsBean.SnippetBean snippet = item.getSnippet();
            // Search results also lack a duration, so "00:00" is used; the id comes from the item,
            // not from the snippet.
            list.add(new VideoBean(item.getId().getVideoId(), snippet.getTitle(), snippet.getDescription(),
                    snippet.getThumbnails().getHigh().getUrl(), snippet.getChannelTitle(), "00:00",
                    snippet.getPublishedAt(), 0));
        }
        return list;
    }

    /**
     * The videos of a videos answer of the YouTube client.
     */
    public static ArrayList<VideoBean> getListFromResource(List<Video> videos) {
        ArrayList<VideoBean> list = new ArrayList<>();
        for (Video video : videos) {
            // Only this source has real durations, taken from contentDetails in the ISO 8601 form
            // the API uses, such as PT4M13S. The publish time is turned into an RFC 3339 string,
            // so all three sources store text.
            list.add(new VideoBean(video.getId(), video.getSnippet().getTitle(), video.getSnippet().getDescription(),
                    video.getSnippet().getThumbnails().getHigh().getUrl(), video.getSnippet().getChannelTitle(),
                    video.getContentDetails().getDuration(), video.getSnippet().getPublishedAt().toStringRfc3339(), 0));
        }
        return list;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoDescript() {
        return videoDescript;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getDuration() {
        return duration;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public long getStt() {
        return stt;
    }

    public String getType() {
        return type;
    }
}
