/*
 * Shows the playlists scheduled for offline caching, with a pause/resume control and an empty
 * state, and lets the user open or remove a playlist. Loading runs on a background thread:
 * fetchData reads the scheduled playlists, posts the section layout to the UI thread, gathers
 * per-playlist track counts and posts a fresh adapter. A flag taken under a lock keeps at most one
 * load running; requests that arrive during a load are dropped, not queued. Loads start on resume,
 * after a removal, after a data fetch completes with or without error, and when a playlist or
 * track enters the running cache state.
 */
package com.galravex.nemo.activities.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.playlist.PlaylistActivity_;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntityWithTracksCount;
import com.galravex.nemo.services.offlinecache.OfflineCacheService;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.util.SpannableUtil;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener_;
import com.melsavia.android.widget.list.LinearListView;
import com.melsavia.android.widget.list.ListAdapterView;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class DownloadsActivity extends BaseNemoActivity implements OfflineCacheService.CacheStateChangedEventListener {

  private static final Logger logger = LoggerFactory.getLogger(DownloadsActivity.class);

  @ViewById
  Button myDownloadsDownloadStatusButton;

  @ViewById
  ViewGroup myDownloadsDownloadStatusLayout;

  @ViewById
  LinearListView listView;

  @ViewById
  ViewGroup myDownloadsEmptyLayout;

  @ViewById
  TextView myDownloadsEmptyDesc;

  @ViewById
  TextView myDownloadsDownloadStatusTitle;

  @Bean
  OfflineCacheService offlineCacheService;

  /**
   * Set by tryStartFetch under the lock and cleared by the background thread when a load ends;
   * volatile so the clearing write is seen by the next caller.
   */
  private volatile boolean fetchDataIsRunning;
  /**
   * Written on the background thread in fetchData and read on the UI thread by
   * setDownloadsSectionState; null until the first load has read it.
   */
  private List<PlaylistCacheEntity> scheduledPlaylists;

  @Override
  protected int getLayoutId() {
    return R.layout.actv_settings_downloads;
  }

  @Override
  protected boolean hasSearchAction() {
    return false;
  }

  @Override
  protected boolean hasHelpAction() {
    return false;
  }

  @Override
  protected boolean hasSettingsAction() {
    return false;
  }

  @Override
  protected Intent getUpIntent() {
    return new Intent(this, SettingsActivity_.class);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Registered before the first load, so cache events during that load can request another one.
    offlineCacheService.addEventListener(this);
    fetchData();
  }

  @Override
  protected void onPause() {
    // After this, cache events no longer reach this activity until the next onResume.
    offlineCacheService.removeEventListener(this);
    super.onPause();
  }

  @AfterViews
  void afterViews() {
    initDownloadsSectionState();
  }

  private void initDownloadsSectionState() {
    myDownloadsEmptyDesc.setText(SpannableUtil.spanIconToText(this,
        R.string.my_downloads_empty_desc, R.drawable.download_small));

    // Opens the playlist screen for the wrapped playlist of the tapped item, taken from whichever
    // adapter the list holds at that moment.
    listView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(ListAdapterView parent, View view, int position, long id) {
        PlaylistCacheEntityWithTracksCount playlist = (PlaylistCacheEntityWithTracksCount) parent
            .getAdapter().getItem(position);
        PlaylistActivity_.start(DownloadsActivity.this, playlist.wrappedPlaylist);
      }
    });
  }

  @Click(resName = "myDownloadsDownloadStatusButton")
  void onClickCancelAllButton() {
    // Flips the data fetch service between paused and working, then refreshes the section so the
    // button offers the opposite action.
    dataFetchManagerService.togglePaused();
    setDownloadsSectionState();
  }

  public void removePlaylist(final PlaylistCacheEntity playlist) {
    AlertDialogWithButtonsClickListener confirmationDialog = AlertDialogWithButtonsClickListener_
        .builder().message(getString(R.string.my_downloads_cancel_confirm))
        .dialogTitle(getString(R.string.my_downloads_cancel_title)).build();
    confirmationDialog
      .setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Removal happens only after the user confirms; the reload then runs in the background
            // and is skipped if a load is already running.
            offlineCacheService.removePlaylistFromCache(playlist);
            fetchData();
        }
    });
    confirmationDialog.show(getSupportFragmentManager(), null);
  }

  @UiThread
  void setDownloadsSectionState() {
    // The pause/resume button is shown only when the API service reports itself available, whether
    // or not the list is empty.
    myDownloadsDownloadStatusButton.setVisibility(apiService.isAvailable() ? View.VISIBLE
        : View.GONE);
    // Null covers the time before the first load has read the playlists. Example: zero scheduled
    // playlists shows only the empty layout; three shows the list, the status layout and a title
    // in the plural form for 3.
    if (scheduledPlaylists == null || scheduledPlaylists.size() == 0) {
      listView.setVisibility(View.GONE);
      myDownloadsDownloadStatusLayout.setVisibility(View.GONE);
      myDownloadsEmptyLayout.setVisibility(View.VISIBLE);
    } else {
      myDownloadsEmptyLayout.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
      myDownloadsDownloadStatusLayout.setVisibility(View.VISIBLE);
      myDownloadsDownloadStatusTitle.setText(getResources().getQuantityString(
          R.plurals.my_downloads_scheduled, scheduledPlaylists.size(), scheduledPlaylists.size()));
      myDownloadsDownloadStatusTitle.setContentDescription(getResources().getQuantityString(
          R.plurals.my_downloads_scheduled, scheduledPlaylists.size(), scheduledPlaylists.size()));
      // The button offers pause while the fetch service is working and resume otherwise.
      if (dataFetchManagerService.isDataFetchServiceWorking()) {
        myDownloadsDownloadStatusButton.setText(getString(R.string.my_downloads_pause_all));
        myDownloadsDownloadStatusButton.setContentDescription(getString(R.string.my_downloads_pause_all));
      } else {
        myDownloadsDownloadStatusButton.setText(getString(R.string.my_downloads_resume_all));
        myDownloadsDownloadStatusButton.setContentDescription(getString(R.string.my_downloads_resume_all));
      }
    }
  }

  @Background
  public void fetchData() {
    // Returns at once if another load already holds the flag.
    if (tryStartFetch()) {
      scheduledPlaylists = offlineCacheService.getScheduledPlaylists();
      // Posted before the track counts are gathered, so the empty or list layout appears while
      // counting continues.
      setDownloadsSectionState();

      final List<PlaylistCacheEntityWithTracksCount> scheduledPlaylistsWithTracks = new ArrayList<PlaylistCacheEntityWithTracksCount>();
      for (PlaylistCacheEntity cacheEntity : scheduledPlaylists) {
        PlaylistCacheEntityWithTracksCount playlistWithTracks = offlineCacheService
            .getPlaylistWithTrackCount(cacheEntity);
        if (playlistWithTracks != null) {
          scheduledPlaylistsWithTracks.add(playlistWithTracks);
        }
        else {
          // With no counted entry the playlist is still wrapped and listed, so every scheduled
          // playlist gets a row.
          scheduledPlaylistsWithTracks.add(new PlaylistCacheEntityWithTracksCount(cacheEntity));
        }
      }

      // Cleared after the UI update is posted, so later events can start a new load.
      updateList(scheduledPlaylistsWithTracks);
      fetchDataIsRunning = false;
    }
  }

  /**
   * Check and set happen under the instance lock, so two background calls cannot both start a
   * load.
   */
  private synchronized boolean tryStartFetch() {
    if (fetchDataIsRunning) {
      return false;
    }
    fetchDataIsRunning = true;
    return true;
  }

  @UiThread
  protected void updateList(
      List<PlaylistCacheEntityWithTracksCount> scheduledPlaylistsWithTracks) {
    // A new adapter per load captures whether the fetch service is working now, which the rows use
    // for their status text.
    final DownloadedPlaylistsAdapter adapter = new DownloadedPlaylistsAdapter(this, dataFetchManagerService.isDataFetchServiceWorking());
    adapter.updateData(scheduledPlaylistsWithTracks);
    listView.setAdapter(adapter);
  }

  /**
   * Nothing is reloaded when a fetch starts; only completion and running-state changes reload.
   */
  @Override
  public void onDataFetchStarted() {
  }

  @Override
  public void onDataFetchCompleted() {
    fetchData();
  }

  @Override
  public void onDataFetchCompletedWithError(int errorType) {
    // Reloads first, then lets the base class handle the error type.
    onDataFetchCompleted();
    super.onDataFetchCompletedWithError(errorType);
  }

  @Override
  public void onPlaylistCacheStateChanged(String playlistId, OfflineCacheState newCacheState) {
    // Only a change into the running state triggers a reload; other playlist states are ignored
    // here.
    if (newCacheState == OfflineCacheState.CACHE_STATE_RUNNING) {
      fetchData();
    }
  }

  @Override
  public void onTrackCacheStateChanged(String playlistId, String trackMerchantId,
      OfflineCacheState newCacheState) {
    // The same rule applies to track states; the playlist and track ids are not used.
    if (newCacheState == OfflineCacheState.CACHE_STATE_RUNNING) {
      fetchData();
    }
  }

}
