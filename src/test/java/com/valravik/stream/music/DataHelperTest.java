/*
 * Checks the favourites store in DataHelper against a database file opened in Robolectric's
 * application context. Beans from one helper are added and deleted, and the list read back is
 * reduced to its ids so its order can be compared. The tests show that reading keeps the order of
 * adding, that a delete finds its row by video id alone, and that adding an id already present
 * keeps one entry in its first place.
 */
package com.valravik.stream.music;

import com.valravik.stream.music.data.DataHelper;
import com.valravik.stream.music.data.video.VideoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {
    private DataHelper db;

    @Before
    public void setUp() {
        // A new helper is made for each test, and each test expects to start from an empty
        // favourites list; the first test asserts exactly two ids remain.
        db = new DataHelper(RuntimeEnvironment.getApplication(), "db.sqlite");
    }

    private static VideoBean video(String id, String title) {
        return new VideoBean(id, title, "about " + id, "http://img/" + id, "Channel", "PT3M", "2020-01-02T03:04:05Z", 7);
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (VideoBean bean : db.getFavoriteVideo()) {
            ids.add(bean.getVideoId());
        }
        return ids;
    }

    @Test
    public void favouritesComeBackInOrderAddedAndDeletedOnesGo() {
        db.addToFavorite(video("ccccccccccc", "Third"));
        db.addToFavorite(video("aaaaaaaaaaa", "First"));
        db.addToFavorite(video("bbbbbbbbbbb", "Second"));
        // Deletes the middle-added entry, so the two that remain must keep their relative order.
        db.deleteVideo(video("aaaaaaaaaaa", "First"));
        assertEquals(Arrays.asList("ccccccccccc", "bbbbbbbbbbb"), ids());
        VideoBean back = db.getFavoriteVideo().get(1);
        assertEquals("Second", back.getVideoTitle());
        assertEquals("http://img/bbbbbbbbbbb", back.getVideoThumb());
        assertEquals("Channel", back.getChannelTitle());
        assertEquals("2020-01-02T03:04:05Z", back.getPublishedAt());
        // The type is not among the constructor's arguments, yet it reads back as "video".
        assertEquals("video", back.getType());
    }

    @Test
    public void aRepeatedVideoStaysOnceInItsFirstPlace() {
        db.addToFavorite(video("bbbbbbbbbbb", "Don't stop"));
        db.addToFavorite(video("aaaaaaaaaaa", "Other"));
        // Adding bbbbbbbbbbb a second time neither adds a copy nor moves it behind aaaaaaaaaaa.
        db.addToFavorite(video("bbbbbbbbbbb", "Don't stop"));
        assertEquals(Arrays.asList("bbbbbbbbbbb", "aaaaaaaaaaa"), ids());
        assertEquals("Don't stop", db.getFavoriteVideo().get(0).getVideoTitle());
        // The delete passes an empty title, so only the id decides which row goes. Adding the
        // video again then puts it at the end.
        db.deleteVideo(video("bbbbbbbbbbb", ""));
        db.addToFavorite(video("bbbbbbbbbbb", "Don't stop"));
        assertEquals(Arrays.asList("aaaaaaaaaaa", "bbbbbbbbbbb"), ids());
    }
}
