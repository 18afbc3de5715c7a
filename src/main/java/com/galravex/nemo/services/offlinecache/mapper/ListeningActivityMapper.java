/*
 * Converts rows of the offline_activity table to OfflineListeningCacheEntity objects and back.
 * map(Cursor) reads the current cursor row by column name, and map(entity) builds a
 * column-to-value map that leaves out the id. Start and stop times are carried as longs and the
 * activity source as text.
 */
package com.galravex.nemo.services.offlinecache.mapper;

import android.database.Cursor;

import com.galravex.flow.client.activity.TrackActivitySource;
import com.galravex.nemo.datamodel.offlinecache.OfflineListeningCacheEntity;

import java.util.HashMap;
import java.util.Map;

public class ListeningActivityMapper
    extends EntityMapper<OfflineListeningCacheEntity>
{
    public static final String TABLE_NAME = "offline_activity";

    public static final String COL_ID = "id";
    public static final String COL_MERCHANTID = "MERCHANT_ID";
    public static final String COL_TRACK_MERCHANTID = "TRACK_MERCHAN_ID";
    public static final String COL_ALBUM_MERCHANTID = "ALBUM_MERCHAN_ID";
    public static final String COL_TIME_STARTED = "TIME_STARTED";
    public static final String COL_TIME_STOPPED = "TIME_STOPPED";
    public static final String COL_TRACK_ACTIVITY_SOURCE = "TRACK_ACTV_SRC";

    private static final String[] COLUMN_NAMES = { COL_ID, COL_MERCHANTID, COL_TRACK_MERCHANTID, //
        COL_ALBUM_MERCHANTID, COL_TIME_STARTED, COL_TIME_STOPPED, //
        COL_TRACK_ACTIVITY_SOURCE };

    public ListeningActivityMapper() {
        super(TABLE_NAME, COLUMN_NAMES);
    }

    @Override
    public OfflineListeningCacheEntity map(Cursor cursor) {
        OfflineListeningCacheEntity cacheEntity = new OfflineListeningCacheEntity();

        // The integer id becomes the string ident, so a row id of 42 yields "42".
        cacheEntity.setIdent(Integer.toString(cursor.getInt(cursor.getColumnIndex(COL_ID))));
        cacheEntity.setMerchantId(cursor.getString(cursor.getColumnIndex(COL_MERCHANTID)));
        cacheEntity.setMerchantTrackId(cursor.getString(cursor.getColumnIndex(COL_TRACK_MERCHANTID)));
        cacheEntity.setMerchantAlbumId(cursor.getString(cursor.getColumnIndex(COL_ALBUM_MERCHANTID)));
        cacheEntity.setTimeStarted(cursor.getLong(cursor.getColumnIndex(COL_TIME_STARTED)));
        cacheEntity.setTimeStopped(cursor.getLong(cursor.getColumnIndex(COL_TIME_STOPPED)));
        // valueOf accepts only a constant's exact name, so the stored text must match what
        // map(entity) wrote; unknown text throws IllegalArgumentException and null throws
        // NullPointerException.
        cacheEntity
                .setActivitySource(TrackActivitySource.valueOf(cursor.getString(cursor.getColumnIndex(COL_TRACK_ACTIVITY_SOURCE))));
        return cacheEntity;
    }

    @Override
    public Map<String, Object> map(OfflineListeningCacheEntity obj) {

        // There is no COL_ID entry, so this map never sets the id column.
        Map<String, Object> result = new HashMap<String, Object>();
        result.put(COL_MERCHANTID, obj.getMerchantId());
        result.put(COL_TRACK_MERCHANTID, obj.getMerchantTrackId());
        result.put(COL_ALBUM_MERCHANTID, obj.getMerchantAlbumId());
        result.put(COL_TIME_STARTED, obj.getTimeStarted());
        result.put(COL_TIME_STOPPED, obj.getTimeStopped());
        // This text is what map(Cursor) later passes to valueOf; getActivitySource must be
        // non-null.
        result.put(COL_TRACK_ACTIVITY_SOURCE, obj.getActivitySource().toString());

        return result;
    }

}
