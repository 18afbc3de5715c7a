/*
 * Maps rows of the offline_track table to TrackCacheEntity objects and back. map(Cursor) fills
 * every field from the current row by looking columns up by name, turning the integer id into a
 * string ident and the stored ordinal into an OfflineCacheState. map(entity) builds the
 * column-to-value map for writing, which holds every column except the id. Each track row carries
 * its playlist id, an order number, album and artist names, and the offline streaming URL.
 */
package com.galravex.nemo.services.offlinecache.mapper;

import android.database.Cursor;

import com.galravex.nemo.datamodel.offlinecache.TrackCacheEntity;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;

import java.util.HashMap;
import java.util.Map;

public class TrackMapper
    extends EntityMapper<TrackCacheEntity>
{

    public static final String TABLE_NAME = "offline_track";
    public static final String COL_ID = "id";
    public static final String COL_TRACKMERCHANT_ID = "TRACK_MECHANT_ID";
    public static final String COL_PLAYLIST_ID = "PLAYLIST_ID";
    public static final String COL_NAME = "TRACK_NAME";
    public static final String COL_MERCHANT_ID = "MERCHANT_ID";
    public static final String COL_ALBUM_NAME = "TRACK_ALBUM_NAME";
    public static final String COL_ARTIST_NAME = "TRACK_ARTIST_NAME";
    public static final String COL_URL = "TRACK_URL";
    public static final String COL_DURATION = "TRACK_DURATION";
    public static final String COL_ORDERNUM = "TRACK_ORDERNUM";
    public static final String COL_ALBUM_MERCHANTID = "ALBUM_MERCHANT_ID";
    public static final String COL_ALBUM_MERCHANALBUMTID = "ALBUM_MERCHANTALBUM_ID";
    public static final String COL_CACHE_STATE = "TRACK_CACHE_STATE";
    public static final String COL_LAST_FAIL = "TRACK_LAST_FAIL_DATE";

    /**
     * This array lists duration before URL, unlike the constants above; map(Cursor) finds columns
     * by name, so that order does not affect reading.
     */
    private static final String[] COLUMN_NAMES = { COL_ID, COL_TRACKMERCHANT_ID, COL_PLAYLIST_ID, COL_NAME, COL_MERCHANT_ID, //
        COL_ALBUM_NAME, COL_ARTIST_NAME, COL_DURATION, COL_URL, COL_ORDERNUM, //
        COL_ALBUM_MERCHANTID, COL_ALBUM_MERCHANALBUMTID, COL_CACHE_STATE, COL_LAST_FAIL };

    public TrackMapper() {
        super(TABLE_NAME, COLUMN_NAMES);
    }

    @Override
    public TrackCacheEntity map(Cursor cursor) {

        TrackCacheEntity track = new TrackCacheEntity();

        // The integer id becomes the string ident, so row id 7 gives "7".
        track.setIdent(Integer.toString(cursor.getInt(cursor.getColumnIndex(COL_ID))));
        track.setMerchantTrackID(cursor.getString(cursor.getColumnIndex(COL_TRACKMERCHANT_ID)));
        track.setPlaylistId(cursor.getString(cursor.getColumnIndex(COL_PLAYLIST_ID)));
        track.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        track.setMerchantID(cursor.getString(cursor.getColumnIndex(COL_MERCHANT_ID)));
        track.setAlbumName(cursor.getString(cursor.getColumnIndex(COL_ALBUM_NAME)));
        track.setArtistName(cursor.getString(cursor.getColumnIndex(COL_ARTIST_NAME)));
        track.setOfflineStreamingUrl(cursor.getString(cursor.getColumnIndex(COL_URL)));
        track.setDuration(cursor.getInt(cursor.getColumnIndex(COL_DURATION)));
        track.setOrderNum(cursor.getInt(cursor.getColumnIndex(COL_ORDERNUM)));
        track.setAlbumMerchantId(cursor.getString(cursor.getColumnIndex(COL_ALBUM_MERCHANTID)));
        track.setAlbumMerchantAlbumId(cursor.getString(cursor.getColumnIndex(COL_ALBUM_MERCHANALBUMTID)));
        // Decodes the stored ordinal through OfflineCacheState.values, so a stored 2 gives
        // values[2]; the enum order is therefore part of the stored format.
        track.setCacheState(OfflineCacheState.values[cursor.getInt(cursor.getColumnIndex(COL_CACHE_STATE))]);
        track.setLastDownloadFailDate(cursor.getLong(cursor.getColumnIndex(COL_LAST_FAIL)));
        return track;
    }

    @Override
    public Map<String, Object> map(TrackCacheEntity obj) {
        // COL_ID has no entry, so writes through this map never set the id; the cache state must
        // be non-null for ordinal().
        Map<String, Object> result = new HashMap<String, Object>();
        result.put(COL_TRACKMERCHANT_ID, obj.getMerchantTrackID());
        result.put(COL_PLAYLIST_ID, obj.getPlaylistId());
        result.put(COL_NAME, obj.getName());
        result.put(COL_MERCHANT_ID, obj.getMerchantID());
        result.put(COL_ALBUM_NAME, obj.getAlbumName());
        result.put(COL_ARTIST_NAME, obj.getArtistName());
        // The URL is written in its string form, matching the text that map(Cursor) reads back
        // into setOfflineStreamingUrl.
        result.put(COL_URL, obj.getOfflineStreamingUrlAsString());
        result.put(COL_DURATION, obj.getDuration());
        result.put(COL_ORDERNUM, obj.getOrderNum());
        result.put(COL_ALBUM_MERCHANTID, obj.getAlbumMerchantId());
        result.put(COL_ALBUM_MERCHANALBUMTID, obj.getAlbumMerchantAlbumId());
        result.put(COL_CACHE_STATE, obj.getCacheState().ordinal());
        result.put(COL_LAST_FAIL, obj.getLastDownloadFailDate());
        return result;
    }

}
