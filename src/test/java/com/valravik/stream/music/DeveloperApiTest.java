/*
 * Sends the request URLs built by Developer to TestServer, started before each test, and checks
 * that the answers parse into the beans the app uses. fetch and fetchMine wait on the looper until
 * a callback fills a one-slot box, so each test reads its results in order even though the client
 * is asynchronous. The tests follow one video from a playlist page to its info and to a search by
 * its title. They also walk page tokens to an empty last page and check how publish times render
 * as relative text.
 */
package com.valravik.stream.music;

import com.google.gson.Gson;
import com.valravik.stream.music.data.PlayListVideo;
import com.valravik.stream.music.data.SearchVideo;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.data.video.VideoJson;
import com.valravik.stream.music.task.LoadJson;
import com.valravik.stream.music.util.Developer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeveloperApiTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Fetches url as the app's callers do and parses the answer into type. */
    @SuppressWarnings("unchecked")
    private static <T> T fetch(String url, Class<T> type) throws Exception {
        // The array serves as a box because the anonymous callback can only capture effectively
        // final locals; null means no answer has arrived yet.
        final Object[] box = new Object[1];
        OkHttpUtils.get().url(url).build().execute(new LoadJson<T>(new Gson(), type) {
            @Override
            public void onResponse(T response, int id) {
                box[0] = response;
            }
        });
        // The wait ends only once the box is filled, so the result is read after the callback has
        // run.
        TestServer.idleUntil(() -> box[0] != null);
        return (T) box[0];
    }

    private static JSONObject fetchMine(String pageToken) throws Exception {
        final String[] box = new String[1];
        // The owner listing is requested with an Authorization header and a page size of 10. A
        // null pageToken asks for the first page.
        OkHttpUtils.get().url(Developer.getPlaylistsOwner(10, pageToken))
                .addHeader("Authorization", "Bearer demo-user-token").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error still fills the box, as a JSON object with an error key, so the
                        // wait ends and the later item assertions fail instead of waiting on an
                        // empty box.
                        box[0] = "{\"error\":\"" + e + "\"}";
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        box[0] = response;
                    }
                });
        TestServer.idleUntil(() -> box[0] != null);
        return new JSONObject(box[0]);
    }

    @Test
    public void eachUrlIsAnsweredAndParsesIntoItsBean() throws Exception {
        // A playlist page of 10 items becomes a list of beans. The first item's id and title then
        // drive the info and search requests.
        ArrayList<VideoBean> videos = VideoBean.getListFromResource(
                fetch(Developer.getVideos("PL_TOP_REGION", "US", 10), PlayListVideo.class));
        assertEquals(10, videos.size());
        VideoBean first = videos.get(0);
        // Video ids are 11 characters long.
        assertEquals(11, first.getVideoId().length());
        assertEquals("video", first.getType());
        assertNotNull(first.getVideoTitle());
        assertNotNull(first.getVideoThumb());
        assertNotNull(first.getPublishedAt());

        VideoJson.ItemsBean info = fetch(Developer.getVideoInfo(first.getVideoId()), VideoJson.class).getItems().get(0);
        assertEquals(first.getVideoId(), info.getId());
        assertEquals(first.getVideoTitle(), info.getSnippet().getTitle());
        assertNotNull(info.getSnippet().getThumbnails().getHigh().getUrl());

        // Searches by the exact title with a result count of 1 and expects the same video as the
        // top hit.
        SearchVideo.ItemsBean found = fetch(Developer.getSearchVideos(first.getVideoTitle(), null, 1), SearchVideo.class)
                .getItems().get(0);
        assertEquals(first.getVideoId(), found.getId().getVideoId());
        assertEquals(first.getVideoTitle(), found.getSnippet().getTitle());

        JSONObject mine = fetchMine(null);
        assertEquals(10, mine.getJSONArray("items").length());
        // The owner's playlists carry ids that begin with PL_USER_.
        assertTrue(mine.getJSONArray("items").getJSONObject(0).getString("id").startsWith("PL_USER_"));
    }

    @Test
    public void aPageTokenBringsTheNextPageUntilAnEmptyOne() throws Exception {
        String playlist = "PL_TRENDING";
        // Pages hold 25 items and each page is requested with the previous page's nextPageToken.
        PlayListVideo page1 = fetch(Developer.getVideos(playlist, "US", 25), PlayListVideo.class);
        PlayListVideo page2 = fetch(Developer.getVideos(playlist, "US", 25, page1.getNextPageToken()), PlayListVideo.class);
        PlayListVideo page3 = fetch(Developer.getVideos(playlist, "US", 25, page2.getNextPageToken()), PlayListVideo.class);
        Set<String> ids = new HashSet<>();
        for (VideoBean bean : VideoBean.getListFromResource(page1)) ids.add(bean.getVideoId());
        for (VideoBean bean : VideoBean.getListFromResource(page2)) ids.add(bean.getVideoId());
        // Fifty distinct ids from two pages of 25 mean no item repeats across pages.
        assertEquals(50, ids.size());
        // The third page is empty and has no further token, which ends the walk.
        assertTrue(VideoBean.getListFromResource(page3).isEmpty());
        assertNull(page3.getNextPageToken());
        // getListFromResource maps a null response to null, not to an empty list.
        assertNull(VideoBean.getListFromResource((PlayListVideo) null));

        // The first owner page holds 10 playlists; its token fetches the last 2, and that page has
        // no nextPageToken key at all.
        JSONObject mine = fetchMine(fetchMine(null).getString("nextPageToken"));
        assertEquals(2, mine.getJSONArray("items").length());
        assertFalse(mine.has("nextPageToken"));
    }

    @Test
    public void publishedAtReadsAsTimeAgo() {
        // Dates are written in UTC ISO form with milliseconds, so convertDate must accept that
        // pattern.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        String[] expected = {"just now", "5 minutes ago", "1 hour ago", "3 days ago", "2 months ago", "4 years ago"};
        // Seconds back from now, each set a little past its unit so it cannot sit on a boundary:
        // 10 s reads just now, 310 s 5 minutes, 3610 s 1 hour, 259210 s 3 days, 61 days 2 months,
        // and 4 × 366 days 4 years.
        long[] ago = {10, 5 * 60 + 10, 3600 + 10, 3 * 86400 + 10, 61L * 86400, 4 * 366L * 86400};
        for (int i = 0; i < ago.length; i++) {
            // ago is in seconds, hence the factor 1000 to turn it into milliseconds.
            String publishedAt = iso.format(new Date(now - ago[i] * 1000));
            assertEquals(expected[i], Developer.convertDate(publishedAt, RuntimeEnvironment.getApplication().getResources()));
        }
    }
}
