/*
 * Maps rows of the offline_images table to ImageCacheEntity objects and back: map(Cursor) builds
 * an entity from the current cursor row, while map(entity) produces a column-to-value map for
 * writing. Both directions share the column constants, and the cache state travels as its enum
 * ordinal.
 */
package com.galravex.nemo.services.offlinecache.mapper;

import android.database.Cursor;

import com.galravex.nemo.datamodel.offlinecache.ImageCacheEntity;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;

import java.util.HashMap;
import java.util.Map;

public class ImageMapper
    extends EntityMapper<ImageCacheEntity>
{
    public static final String TABLE_NAME = "offline_images";
    public static final String COL_ID = "id";
    public static final String COL_URL = "URL";
    public static final String COL_WIDTH = "WIDTH";
    public static final String COL_HEIGHT = "HEIGHT";
    public static final String COL_MERCHANT_ID = "MERCHANT_ID";
    public static final String COL_ALBUM_MERCHANT_ID = "ALBUM_MERCHANT_ID";
    public static final String COL_CACHE_STATE = "PLAYLIST_CACHE_STATE";

    /**
     * The table name and this column list are handed to EntityMapper; map(Cursor) looks each
     * column up by name, so it relies on these names matching the table.
     */
    private static final String[] COLUMN_NAMES = { COL_ID, COL_URL, COL_WIDTH, COL_HEIGHT, COL_MERCHANT_ID, //
        COL_ALBUM_MERCHANT_ID, COL_CACHE_STATE };

    public ImageMapper() {
        super(TABLE_NAME, COLUMN_NAMES);
    }

    @Override
    public ImageCacheEntity map(Cursor cursor) {
        ImageCacheEntity imageCacheEntity = new ImageCacheEntity();

        imageCacheEntity.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
        imageCacheEntity.setOnlineUrl(cursor.getString(cursor.getColumnIndex(COL_URL)));
        imageCacheEntity.setWidth(cursor.getInt(cursor.getColumnIndex(COL_WIDTH)));
        imageCacheEntity.setHeight(cursor.getInt(cursor.getColumnIndex(COL_HEIGHT)));
        imageCacheEntity.setMerchantId(cursor.getString(cursor.getColumnIndex(COL_MERCHANT_ID)));
        imageCacheEntity.setAlbumMerchantId(cursor.getString(cursor.getColumnIndex(COL_ALBUM_MERCHANT_ID)));
        // The stored ordinal indexes OfflineCacheState.values, so a row holding 1 decodes to
        // values[1]; reordering the enum constants would remap stored rows.
        imageCacheEntity.setCacheState(OfflineCacheState.values[cursor.getInt(cursor.getColumnIndex(COL_CACHE_STATE))]);
        return imageCacheEntity;
    }

    @Override
    public Map<String, Object> map(ImageCacheEntity obj) {

        // COL_ID is left out, so writes through this map never set the id; getCacheState must be
        // non-null for ordinal().
        Map<String, Object> result = new HashMap<String, Object>();
        result.put(COL_URL, obj.getOnlineUrl());
        result.put(COL_WIDTH, obj.getWidth());
        result.put(COL_HEIGHT, obj.getHeight());
        result.put(COL_MERCHANT_ID, obj.getMerchantId());
        result.put(COL_ALBUM_MERCHANT_ID, obj.getAlbumMerchantId());
        result.put(COL_CACHE_STATE, obj.getCacheState().ordinal());
        return result;
    }
}
