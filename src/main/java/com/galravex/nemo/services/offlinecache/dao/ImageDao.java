/*
 * Reads and updates cached image rows through DefaultBaseDao with an ImageMapper. Images are keyed
 * by merchant id and album merchant id, optionally filtered by cache state. A bulk update moves
 * rows from the cached state back to scheduled. The injected dbHelper only becomes usable once
 * setDbHelper has copied it into the inherited databaseHelper field.
 */
package com.galravex.nemo.services.offlinecache.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.nemo.datamodel.offlinecache.ImageCacheEntity;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.services.offlinecache.mapper.ImageMapper;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EBean
public class ImageDao extends DefaultBaseDao<ImageCacheEntity> {

  /**
   * The inherited methods read databaseHelper, not this field, so setDbHelper must copy it across.
   */
  @Bean
  protected CacheDbHelper dbHelper;

  public ImageDao() {
    super(new ImageMapper());
  }

  /**
   * Runs after injection, so databaseHelper is set before any query.
   */
  @AfterInject
  public void setDbHelper() {
    this.databaseHelper = dbHelper;
  }

  public boolean existsByAlbumMerchantsIds(String merchantId, String albumMerchantId) {
    final SQLiteDatabase database = databaseHelper.getReadableDatabase();
    final String table = "offline_images";
    // Only the id column is fetched, since only existence matters.
    final String[] columns = new String[] {mapper.getIdFieldName()};
    final String selection = "MERCHANT_ID = ? AND ALBUM_MERCHANT_ID = ?";
    final String[] selectionArgs = {merchantId, albumMerchantId};
    final Cursor cursor = SQLiteInstrumentation.query(database, table, columns, selection, selectionArgs, null, null, null);
    boolean result = false;

    // True as soon as one row matches; the cursor is closed either way.
    if (!cursor.moveToFirst()) {
      cursor.close();
    } else {
      result = true;
      cursor.close();
    }

    return result;
  }

  public List<ImageCacheEntity> findAllForAlbumAndCacheState(Album album, OfflineCacheState cacheState) {
    // A null album yields a fresh empty list without querying.
    return album == null ? new ArrayList<ImageCacheEntity>() : findAllForAlbumAndCacheState(album.getMerchantID(), album.getMerchantAlbumID(), cacheState);
  }

  public List<ImageCacheEntity> findAllForAlbumAndCacheState(String merchantId, String merchantAlbumId, OfflineCacheState cacheState) {
    // Only a null album merchant id short-circuits; a null merchantId still goes into the filter
    // map.
    if (merchantAlbumId == null) {
      return new ArrayList<ImageCacheEntity>();
    }

    Map<String, String> fieldsMap = new HashMap<String, String>();
    fieldsMap.put("MERCHANT_ID", merchantId);
    fieldsMap.put("ALBUM_MERCHANT_ID", merchantAlbumId);
    // Without a state, the filter matches images of the album in any state.
    if (cacheState != null) {
      fieldsMap.put("PLAYLIST_CACHE_STATE", cacheState.toString());
    }
    // Unsorted, and null rather than empty if the helper returns no cursor.
    return findByFields(fieldsMap, null);
  }

  public void removeAllByAlbumId(String albumMerchantId) {
    removeAllByField("ALBUM_MERCHANT_ID", albumMerchantId);
  }

  /**
   * Every row in the cached state becomes scheduled; rows in other states are left untouched.
   */
  public void markAllAsScheduled() {
    updateAllByField("PLAYLIST_CACHE_STATE", OfflineCacheState.CACHE_STATE_CACHED.toString(), "PLAYLIST_CACHE_STATE",
            OfflineCacheState.CACHE_STATE_SCHEDULED.toString());
  }
}
