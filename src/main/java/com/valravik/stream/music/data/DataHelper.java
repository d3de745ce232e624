/*
 * SQLite store with two tables, favourite videos and saved playlists, created at schema version 1.
 * Inserts skip a row whose video or playlist id already exists, because those columns are UNIQUE.
 * Deletes and lookups go by that id, and the list queries return rows ordered by _id, which is
 * insertion order. Each method opens the database itself through getWritableDatabase or
 * getReadableDatabase.
 */
package com.valravik.stream.music.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valravik.stream.music.data.playlist.PlayList;
import com.valravik.stream.music.data.video.VideoBean;

import java.util.ArrayList;

/**
 * Favourite videos and saved YouTube playlists, each kept once per id in the order added.
 */
public class DataHelper extends SQLiteOpenHelper {
    private static final String FAVORITE = "favorite";
    private static final String PLAYLIST = "playlist";

    public DataHelper(Context context, String name) {
        // A null cursor factory selects the default one; version 1 matches the single schema built
        // in onCreate.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // video_id UNIQUE is what lets insertWithOnConflict skip duplicates; stt holds the bean's
        // long field.
        db.execSQL("CREATE TABLE " + FAVORITE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT UNIQUE, title TEXT,"
                + " description TEXT, thumb TEXT, channel_title TEXT, duration TEXT, published_at TEXT, stt INTEGER)");
        db.execSQL("CREATE TABLE " + PLAYLIST + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id TEXT UNIQUE, title TEXT,"
                + " description TEXT, thumbnail TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A video already saved keeps its place.
     */
    public void addToFavorite(VideoBean bean) {
        ContentValues values = new ContentValues();
        values.put("video_id", bean.getVideoId());
        values.put("title", bean.getVideoTitle());
        values.put("description", bean.getVideoDescript());
        values.put("thumb", bean.getVideoThumb());
        values.put("channel_title", bean.getChannelTitle());
        values.put("duration", bean.getDuration());
        values.put("published_at", bean.getPublishedAt());
        values.put("stt", bean.getStt());
        // With CONFLICT_IGNORE a duplicate video_id leaves the table unchanged, so the stored
        // title, thumb and other columns also stay as first saved.
        getWritableDatabase().insertWithOnConflict(FAVORITE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void deleteVideo(VideoBean bean) {
        // Matches on video id only, so any bean with the same id removes the row.
        getWritableDatabase().delete(FAVORITE, "video_id = ?", new String[]{bean.getVideoId()});
    }

    public ArrayList<VideoBean> getFavoriteVideo() {
        ArrayList<VideoBean> list = new ArrayList<>();
        // Ordering by _id returns favourites oldest first.
        Cursor cursor = getReadableDatabase().query(FAVORITE, new String[]{"video_id", "title", "description", "thumb",
                "channel_title", "duration", "published_at", "stt"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            // Column indexes follow the projection order above; changing one means changing the
            // other.
            list.add(new VideoBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getLong(7)));
        }
        cursor.close();
        return list;
    }

    public ArrayList<PlayList> getAllPlayList() {
        ArrayList<PlayList> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(PLAYLIST, new String[]{"playlist_id", "title", "description", "thumbnail"},
                null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            // Playlist rows are filled through setters, while favourites go through the VideoBean
            // constructor.
            PlayList playList = new PlayList();
            playList.setPlaylistId(cursor.getString(0));
            playList.setTitle(cursor.getString(1));
            playList.setDescription(cursor.getString(2));
            playList.setThumbnail(cursor.getString(3));
            list.add(playList);
        }
        cursor.close();
        return list;
    }

    public void addPlayList(PlayList playList) {
        ContentValues values = new ContentValues();
        values.put("playlist_id", playList.getPlaylistId());
        values.put("title", playList.getTitle());
        values.put("description", playList.getDescription());
        values.put("thumbnail", playList.getThumbnail());
        // A playlist already saved keeps the title, description and thumbnail it was first stored
        // with.
        getWritableDatabase().insertWithOnConflict(PLAYLIST, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removePlayList(PlayList playList) {
        getWritableDatabase().delete(PLAYLIST, "playlist_id = ?", new String[]{playList.getPlaylistId()});
    }

    public boolean isSavedPlayList(PlayList playList) {
        Cursor cursor = getReadableDatabase().query(PLAYLIST, new String[]{"_id"}, "playlist_id = ?",
                new String[]{playList.getPlaylistId()}, null, null, null);
        // Because playlist_id is UNIQUE, the count is 0 or 1.
        boolean saved = cursor.getCount() > 0;
        cursor.close();
        return saved;
    }
}
