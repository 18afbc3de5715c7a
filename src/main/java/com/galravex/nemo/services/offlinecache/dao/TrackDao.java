/*
 * Reads and updates cached tracks through DefaultBaseDao with a TrackMapper. A track belongs to a
 * playlist through PLAYLIST_ID and is ordered by TRACK_ORDERNUM. Lookups filter by playlist, cache
 * state, merchant track id and last fail date. Two existence checks look for matching tracks under
 * any other playlist. Bulk updates follow the same pattern as PlaylistDao: cached rows become
 * scheduled, and scheduled rows get their fail dates reset to zero.
 */
package com.galravex.nemo.services.offlinecache.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.nemo.datamodel.offlinecache.TrackCacheEntity;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.services.offlinecache.mapper.TrackMapper;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EBean
public class TrackDao extends DefaultBaseDao<TrackCacheEntity> {

  @Bean
  protected CacheDbHelper dbHelper;

  public TrackDao() {
    super(new TrackMapper());
  }

  @AfterInject
  public void setDbHelper() {
    this.databaseHelper = dbHelper;
  }

  /**
   * A null state means no state filter, so all tracks of the playlist come back in ascending
   * order.
   */
  public List<TrackCacheEntity> findAllForPlaylist(String playlistId) {
    return findAllForPlaylistAndCacheState(playlistId, null);
  }

  public List<TrackCacheEntity> findAllForPlaylistAndCacheState(String playlistId, OfflineCacheState cacheState) {
    Map<String, String> fieldsMap = new HashMap<String, String>();
    fieldsMap.put("PLAYLIST_ID", playlistId);
    if (cacheState != null) {
      fieldsMap.put("TRACK_CACHE_STATE", cacheState.toString());
    }
    // Ascending TRACK_ORDERNUM; the result is null rather than empty if the helper returns no
    // cursor.
    return findByFields(fieldsMap, SortOrder.asc("TRACK_ORDERNUM"));
  }

  /**
   * Returns the first scheduled track of the playlist whose fail date is strictly below the
   * cutoff, or null. playlist and lastFailDate must be non-null because both are dereferenced. No
   * order clause is passed, so this query does not fix which match comes first.
   */
  public TrackCacheEntity findFirstScheduledAndNotFailed(Playlist playlist, Long lastFailDate) {
    TrackCacheEntity result = null;
    final SQLiteDatabase database = databaseHelper.getReadableDatabase();
    final String table = mapper.getTableName();
    final String[] columns = mapper.getColumnNames();
    final String selection = "PLAYLIST_ID= ? AND TRACK_LAST_FAIL_DATE < ? AND TRACK_CACHE_STATE= ?";
    final String[] selectionArgs = {playlist.getPlaylistID(), lastFailDate.toString(),
            OfflineCacheState.CACHE_STATE_SCHEDULED.toString()};
    final Cursor cursor = SQLiteInstrumentation.query(database, table, columns, selection, selectionArgs, null, null, null);

    if (!cursor.moveToFirst()) {
      cursor.close();
    } else {
      result = mapper.map(cursor);
      cursor.close();
    }

    return result;
  }

  public boolean existsWithSameAlbumInAnotherPlaylist(String playlistId, String albumMerchantId) {
    final SQLiteDatabase database = databaseHelper.getReadableDatabase();
    final String table = mapper.getTableName();
    final String[] columns = mapper.getColumnNames();
    // Tracks in any cache state count here, unlike in existsInAnotherPlaylist.
    final String selection = "PLAYLIST_ID<> ? AND ALBUM_MERCHANTALBUM_ID= ?";
    final String[] selectionArgs = {playlistId, albumMerchantId};
    final Cursor cursor = SQLiteInstrumentation.query(database, table, columns, selection, selectionArgs, null, null, null);

    // One row is enough; the cursor is closed before either return.
    if (!cursor.moveToFirst()) {
      cursor.close();
      return false;
    } else {
      cursor.close();
      return true;
    }
  }

  public boolean existsInAnotherPlaylist(String playlistId, String merchantTrackId) {
    final SQLiteDatabase database = databaseHelper.getReadableDatabase();
    final String table = mapper.getTableName();
    final String[] columns = mapper.getColumnNames();
    // Only tracks already in the cached state under a different playlist count, so scheduled
    // copies elsewhere return false.
    final String selection = "PLAYLIST_ID<> ? AND TRACK_MECHANT_ID= ? AND TRACK_CACHE_STATE= ?";
    final String[] selectionArgs = {playlistId, merchantTrackId,
            OfflineCacheState.CACHE_STATE_CACHED.toString()};
    final Cursor cursor = SQLiteInstrumentation.query(database, table, columns, selection, selectionArgs, null, null, null);

    if (!cursor.moveToFirst()) {
      cursor.close();
      return false;
    } else {
      cursor.close();
      return true;
    }
  }

  public TrackCacheEntity findFirstForPlaylistAndTrackId(String playlistId, String merchantTrackID) {
    Map<String, String> fieldsMap = new HashMap<String, String>();
    fieldsMap.put("PLAYLIST_ID", playlistId);
    fieldsMap.put("TRACK_MECHANT_ID", merchantTrackID);
    // No sort order is passed, so with several matches this query does not fix which one is
    // returned.
    return findFirstByFields(fieldsMap, null);
  }

  public TrackCacheEntity findFirstForPlaylistAndCacheState(String playlistId, OfflineCacheState cacheState) {
    Map<String, String> fieldsMap = new HashMap<String, String>();
    fieldsMap.put("PLAYLIST_ID", playlistId);
    if (cacheState != null) {
      fieldsMap.put("TRACK_CACHE_STATE", cacheState.toString());
    }
    // The ascending sort returns the matching track with the lowest order number; with order
    // numbers 3, 1 and 2 it returns the track numbered 1.
    return findFirstByFields(fieldsMap, SortOrder.asc("TRACK_ORDERNUM"));
  }

  public long countTracks(String playlistId, OfflineCacheState cacheState) {
    // With both arguments null, a null map counts the whole table; otherwise only the non-null
    // criteria go into the map. For example, countTracks(null, CACHED) counts cached tracks across
    // all playlists.
    if (playlistId == null && cacheState == null) {
      return countByFields(null);
    }

    Map<String, String> fieldsMap = new HashMap<String, String>();
    if (playlistId != null) {
      fieldsMap.put("PLAYLIST_ID", playlistId);
    }
    if (cacheState != null) {
      fieldsMap.put("TRACK_CACHE_STATE", cacheState.toString());
    }

    return countByFields(fieldsMap);
  }

  /**
   * Removes every track row of that playlist, whatever its cache state.
   */
  public void removeAllByPlaylistId(String playlistID) {
    removeAllByField("PLAYLIST_ID", playlistID);
  }

  public void markAllAsScheduled() {
    // Every track in the cached state becomes scheduled; tracks in other states keep their state.
    updateAllByField("TRACK_CACHE_STATE", OfflineCacheState.CACHE_STATE_CACHED.toString(), "TRACK_CACHE_STATE",
            OfflineCacheState.CACHE_STATE_SCHEDULED.toString());
  }

  public void resetLastFailedDates() {
    // Afterwards every scheduled track has fail date 0, so it passes the not-failed filter of
    // findFirstScheduledAndNotFailed for any positive cutoff.
    updateAllByField("TRACK_CACHE_STATE", OfflineCacheState.CACHE_STATE_SCHEDULED.toString(),
            "TRACK_LAST_FAIL_DATE", "0");
  }

}
