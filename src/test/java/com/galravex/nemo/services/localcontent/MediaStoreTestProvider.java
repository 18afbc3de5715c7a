/*
 * A stand-in for Android's media provider (authority "media"), which Robolectric does not have: the audio tables
 * that LocalContentService reads (media, artists, albums, playlists and their members), kept in an in-memory SQLite
 * database. Tests register it with Robolectric.setupContentProvider and insert their rows through the resolver.
 */
package com.galravex.nemo.services.localcontent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Answers content URIs under the media authority from one SQLite database opened in onCreate;
 * query passes projection, selection and sort order through unchanged, so the app's own SQL runs
 * against these tables.
 */
public class MediaStoreTestProvider extends ContentProvider {

    /**
     * Opened in onCreate and shared by every query and insert of this provider instance.
     */
    private SQLiteDatabase db;

    /** Registers a fresh, empty media store for the running test. */
    public static void register() {
        // Robolectric creates a new provider instance here, and its onCreate opens a new in-memory
        // database, so rows from an earlier registration are not seen.
        Robolectric.setupContentProvider(MediaStoreTestProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null name makes SQLiteOpenHelper open an in-memory database rather than a file.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT,"
                        + " duration INTEGER, track INTEGER, artist_key TEXT, album_key TEXT, _data TEXT, is_music INTEGER)");
                db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY, artist TEXT, artist_key TEXT,"
                        + " number_of_albums INTEGER, number_of_tracks INTEGER)");
                db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT, album_art TEXT, album_key TEXT, artist TEXT)");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT,"
                        + " date_added INTEGER, date_modified INTEGER)");
                db.execSQL("CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER,"
                        + " play_order INTEGER)");
                // The view joins playlist_map to media on audio_id, so a members query gets track
                // columns in the same row; inserts for members go to playlist_map, because SQLite
                // views take no rows.
                db.execSQL("CREATE VIEW members AS SELECT playlist_map._id AS _id, playlist_id, audio_id, play_order,"
                        + " title, artist, album, duration, artist_key, album_key, _data"
                        + " FROM playlist_map JOIN media ON media._id = playlist_map.audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** content://media/external/audio/{media|artists|albums|playlists|playlists/ID/members} */
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.get(2);
        if ("playlists".equals(kind) && segments.size() == 5) {
            return "members";
        }
        return kind;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // groupBy and having are null; any column or table the caller names must exist in the
        // schema above, or SQLite fails the query.
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if ("members".equals(table)) {
            table = "playlist_map";
            // The playlist id is segment 3 of the members URI, 7 in
            // external/audio/playlists/7/members, because member values carry only audio id and
            // play order.
            values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
        }
        // insertOrThrow raises on a failed insert instead of returning -1; the URI returned ends
        // in the new row id, which add reads back.
        long id = db.insertOrThrow(table, null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update change nothing and report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    // Rows as the tests write them

    public static long track(String title, String artist, String album, String albumKey, int trackNo, String path) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("artist", artist);
        v.put("album", album);
        v.put("duration", 200000);
        v.put("track", trackNo);
        // The artist name doubles as artist_key, so lookups by artist key match the plain name;
        // every track gets duration 200000 and is_music 1.
        v.put("artist_key", artist);
        v.put("album_key", albumKey);
        v.put("_data", path);
        v.put("is_music", 1);
        return add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
    }

    public static long nonMusic(String title, String path) {
        // A 3000-long row marked is_music 0, with no artist, album or keys.
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("duration", 3000);
        v.put("_data", path);
        v.put("is_music", 0);
        return add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
    }

    public static void artist(String name, int albums, int tracks) {
        ContentValues v = new ContentValues();
        v.put("artist", name);
        v.put("artist_key", name);
        v.put("number_of_albums", albums);
        v.put("number_of_tracks", tracks);
        add(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, v);
    }

    public static void album(String name, String albumKey, String artist, String artPath) {
        ContentValues v = new ContentValues();
        v.put("album", name);
        v.put("album_key", albumKey);
        v.put("artist", artist);
        v.put("album_art", artPath);
        add(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, v);
    }

    public static long playlist(String name) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        // Both dates are fixed at 1.
        v.put("date_added", 1);
        v.put("date_modified", 1);
        return add(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v);
    }

    public static void member(long playlistId, long audioId, int playOrder) {
        ContentValues v = new ContentValues();
        v.put("audio_id", audioId);
        v.put("play_order", playOrder);
        // Goes through the members URI, so insert takes the playlist id from its path.
        add(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), v);
    }

    private static long add(Uri uri, ContentValues values) {
        Context context = RuntimeEnvironment.getApplication();
        // Parses the id from the last path segment of the URI that insert returns, which insert
        // builds by appending the row id.
        return Long.parseLong(context.getContentResolver().insert(uri, values).getLastPathSegment());
    }
}
