/*
 * Static helpers used across the app, with no instance state; the only mutable field is the public
 * ad counter. The URL builders share two pieces. api joins the root, path, part and key, and page
 * appends a page token only when one is given. Together they let each builder return a complete
 * request URL for one API resource.
 */
package com.valravik.stream.music.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import com.valravik.stream.music.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared helpers: screen size, settings, assets, network state and the YouTube Data API v3 URLs.
 */
public class Developer {
    /**
     * Calls of MainActivity.showAds so far; it shows an interstitial on every fifth.
     */
    public static int COUNT_AD_FULL = 0;
    /**
     * Appended as the key parameter of every URL that api builds.
     */
    private static final String KEY = "YOUR_YOUTUBE_API_KEY";

    public static int getWidthScreen(Context context) {
        // The result is in physical pixels, not dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void updateNightMode(Context context, boolean isNightMode) {
        AppCompatDelegate.setDefaultNightMode(isNightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * The whole asset file as text, or null when it cannot be read.
     */
    public static String getAssets(Resources resources, String name) {
        try {
            InputStream in = resources.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The bytes are gathered in full before decoding as UTF-8, so a multibyte character
            // split across two 4096-byte reads still decodes correctly.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Any read failure, including a missing asset, yields null, so callers must check for
            // it.
            return null;
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isRunningService(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. Services are matched by fully
        // qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void debugMsg(String tag, String msg) {
        // Log refuses a null message, and callers log page tokens that are null on the last page.
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The API's ISO-8601 UTC time (2017-03-01T12:34:56.000Z) as "… ago"; unparsable text comes back
     * as it is.
     */
    public static String convertDate(String publishedAt, Resources resources) {
        // The pattern stops at the seconds; parse(String) ignores the trailing .000Z. The UTC zone
        // set below applies because the pattern itself carries no zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long seconds;
        try {
            seconds = (System.currentTimeMillis() - format.parse(publishedAt).getTime()) / 1000;
        } catch (ParseException e) {
            return publishedAt;
        }
        // Months count as 30 days and years as 365. A time 45 days back gives 3888000 s, which is
        // at least 2592000, so it reads as 3888000 / 2592000 = 1 month. A future time gives
        // negative seconds and reads as just now.
        if (seconds < 60) return resources.getString(R.string.date_just_now);
        if (seconds < 3600) return ago(resources, R.plurals.date_minutes_ago, seconds / 60);
        if (seconds < 86400) return ago(resources, R.plurals.date_hours_ago, seconds / 3600);
        if (seconds < 30L * 86400) return ago(resources, R.plurals.date_days_ago, seconds / 86400);
        if (seconds < 365L * 86400) return ago(resources, R.plurals.date_months_ago, seconds / (30L * 86400));
        return ago(resources, R.plurals.date_years_ago, seconds / (365L * 86400));
    }

    private static String ago(Resources resources, int id, long count) {
        // The count is passed twice: once to pick the plural form and once as the format argument.
        return resources.getQuantityString(id, (int) count, (int) count);
    }

    /**
     * The API root: System property youtube.api.root, else YoutubeApiUrl.G_API; read on every call.
     */
    public static String getApiRoot() {
        return System.getProperty("youtube.api.root", YoutubeApiUrl.G_API);
    }

    private static String api(String resource, String part) {
        // The root, "youtube/", "v3/", the resource name and the query string are joined as they
        // are, so the root must end with a slash.
        return getApiRoot() + YoutubeApiUrl.TYPE + YoutubeApiUrl.VERSION + resource + "?part=" + part + "&key=" + KEY;
    }

    private static String page(String pageToken) {
        // A null token adds nothing, which requests the first page.
        return pageToken == null ? "" : "&pageToken=" + pageToken;
    }

    public static String getVideos(String playlistId, String regionCode, int max) {
        return getVideos(playlistId, regionCode, max, null);
    }

    public static String getVideos(String playlistId, String regionCode, int max, String pageToken) {
        return api("playlistItems", YoutubeApiUrl.SNIPPET) + "&playlistId=" + playlistId + "&regionCode=" + regionCode
                + "&maxResults=" + max + page(pageToken);
    }

    public static String getVideoInfo(String videoId) {
        // Asks for both the snippet and the contentDetails parts of the one video, joined by a
        // comma.
        return api("videos", YoutubeApiUrl.SNIPPET + "," + YoutubeApiUrl.CONTENT_DETAILS) + "&id=" + videoId;
    }

    public static String getSearchVideos(String query, String pageToken, int max) {
        try {
            // The query is URL-encoded, so spaces become +. UTF-8 is always supported, so the
            // catch is not expected to run.
            return api("search", YoutubeApiUrl.SNIPPET) + "&type=video&q=" + URLEncoder.encode(query, "UTF-8")
                    + "&maxResults=" + max + page(pageToken);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getPlaylistsOwner(int max, String pageToken) {
        return api("playlists", YoutubeApiUrl.SNIPPET) + "&mine=true&maxResults=" + max + page(pageToken);
    }
}
