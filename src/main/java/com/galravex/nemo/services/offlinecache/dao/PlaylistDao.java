/*
 * Reads and updates cached playlists through DefaultBaseDao with a PlaylistMapper. Besides lookups
 * by cache state, it picks the next scheduled playlist by comparing PLAYLIST_LAST_FAIL_DATE with a
 * cutoff from the caller: rows below the cutoff count as not failed and rows above it as failed.
 * Bulk updates move cached rows back to scheduled and set the fail date of scheduled rows to zero,
 * which puts them below any positive cutoff.
 */
package com.galravex.nemo.services.offlinecache.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.services.offlinecache.mapper.PlaylistMapper;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EBean
public class PlaylistDao extends DefaultBaseDao<PlaylistCacheEntity> {

  @Bean
  protected CacheDbHelper dbHelper;

  public PlaylistDao() {
    super(new PlaylistMapper());
  }

  @AfterInject
  public void setDbHelper() {
    this.databaseHelper = dbHelper;
  }

  /**
   * Returns the first scheduled row whose last fail date is strictly below lastFailDate, or null.
   * lastFailDate must be non-null because toString is called on it. Example: a cutoff of 1000
   * matches a row with fail date 0 but not one with 1000.
   */
  public PlaylistCacheEntity findFirstScheduledAndNotFailed(Long lastFailDate) {
    PlaylistCacheEntity result = null;
    final SQLiteDatabase database = databaseHelper.getReadableDatabase();
    final String table = mapper.getTableName();
    final String[] columns = mapper.getColumnNames();
    final String selection = "PLAYLIST_LAST_FAIL_DATE < ? AND PLAYLIST_CACHE_STATE=?";
    final String[] selectionArgs = {lastFailDate.toString(), OfflineCacheState.CACHE_STATE_SCHEDULED.toString()};
    // No order clause is passed, so this query does not fix which matching row comes first.
    final Cursor cursor = SQLiteInstrumentation.query(database, table, columns, selection, selectionArgs, null, null, null);

    if (!cursor.moveToFirst()) {
      cursor.close();
    } else {
      result = mapper.map(cursor);
      cursor.close();
    }

    return result;
  }

  /**
   * Mirrors the query above with a strict greater-than, so a row whose fail date equals the cutoff
   * matches neither query.
   */
  public PlaylistCacheEntity findFirstScheduledAndFailed(Long lastFailDate) {
    PlaylistCacheEntity result = null;
    final SQLiteDatabase database = databaseHelper.getReadableDatabase();
    final String table = mapper.getTableName();
    final String[] columns = mapper.getColumnNames();
    final String selection = "PLAYLIST_LAST_FAIL_DATE > ? AND PLAYLIST_CACHE_STATE=?";
    final String[] selectionArgs = {lastFailDate.toString(), OfflineCacheState.CACHE_STATE_SCHEDULED.toString()};
    final Cursor cursor = SQLiteInstrumentation.query(database, table, columns, selection, selectionArgs, null, null, null);

    if (!cursor.moveToFirst()) {
      cursor.close();
    } else {
      result = mapper.map(cursor);
      cursor.close();
    }

    return result;
  }

  public PlaylistCacheEntity findFirstByCacheState(OfflineCacheState cacheState) {
    // First row in the given state, or null; cacheState must be non-null because toString is
    // called on it.
    return findByField("PLAYLIST_CACHE_STATE", cacheState.toString());
  }

  public List<PlaylistCacheEntity> findAllByCacheState(OfflineCacheState cacheState) {
    Map<String, String> fieldsMap = new HashMap<String, String>();
    fieldsMap.put("PLAYLIST_CACHE_STATE", cacheState.toString());
    // Unsorted, and null rather than empty if the helper returns no cursor.
    return findByFields(fieldsMap, null);
  }

  public void markAllAsScheduled() {
    // Only rows in the cached state change; they all become scheduled.
    updateAllByField("PLAYLIST_CACHE_STATE", OfflineCacheState.CACHE_STATE_CACHED.toString(), "PLAYLIST_CACHE_STATE",
            OfflineCacheState.CACHE_STATE_SCHEDULED.toString());
  }

  /**
   * Afterwards every scheduled playlist has fail date 0, so findFirstScheduledAndNotFailed with
   * any positive cutoff can pick it.
   */
  public void resetLastFailedDates() {
    updateAllByField("PLAYLIST_CACHE_STATE", OfflineCacheState.CACHE_STATE_SCHEDULED.toString(),
            "PLAYLIST_LAST_FAIL_DATE", "0");
  }

}
