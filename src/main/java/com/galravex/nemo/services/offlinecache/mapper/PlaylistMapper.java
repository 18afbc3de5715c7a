/*
 * Translates rows of the offline_playlist table to PlaylistCacheEntity objects and back, reading
 * the current cursor row by column name and writing a column-to-value map. Unlike the track and
 * image mappers, the id is a string that the entity carries and that the write map includes.
 */
package com.galravex.nemo.services.offlinecache.mapper;

import android.database.Cursor;

import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;

import java.util.HashMap;
import java.util.Map;

public class PlaylistMapper
    extends EntityMapper<PlaylistCacheEntity>
{
    public static final String TABLE_NAME = "offline_playlist";
    public static final String COL_ID = "id";
    public static final String COL_NAME = "PLAYLIST_NAME";
    public static final String COL_UPDATE = "PLAYLIST_UPDATE_ID";
    public static final String COL_CACHE_STATE = "PLAYLIST_CACHE_STATE";
    public static final String COL_LAST_FAIL = "PLAYLIST_LAST_FAIL_DATE";

    private static final String[] COLUMN_NAMES = { COL_ID, COL_NAME, COL_UPDATE, COL_CACHE_STATE, COL_LAST_FAIL };

    public PlaylistMapper() {
        super(TABLE_NAME, COLUMN_NAMES);
    }

    @Override
    public PlaylistCacheEntity map(Cursor cursor) {
        PlaylistCacheEntity playlist = new PlaylistCacheEntity();

        playlist.setPlaylistID(cursor.getString(cursor.getColumnIndex(COL_ID)));
        playlist.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        playlist.setUpdateID(cursor.getString(cursor.getColumnIndex(COL_UPDATE)));
        // The stored ordinal indexes OfflineCacheState.values; a stored 0 becomes the first
        // constant, and a value outside the array throws.
        int playlistState = cursor.getInt(cursor.getColumnIndex(COL_CACHE_STATE));
        playlist.setCacheState(OfflineCacheState.values[playlistState]);
        playlist.setLastDownloadFailDate(cursor.getLong(cursor.getColumnIndex(COL_LAST_FAIL)));

        return playlist;
    }

    @Override
    public Map<String, Object> map(PlaylistCacheEntity obj) {
        Map<String, Object> result = new HashMap<String, Object>();
        // The id is written here, so the entity must already carry it.
        result.put(COL_ID, obj.getPlaylistID());
        result.put(COL_NAME, obj.getName());
        result.put(COL_UPDATE, obj.getUpdateID());
        result.put(COL_CACHE_STATE, obj.getCacheState().ordinal());
        result.put(COL_LAST_FAIL, obj.getLastDownloadFailDate());
        return result;
    }
}
