/*
 * Lists the user's playlists and fills in each playlist's track count and cover images on
 * background threads. After views are bound, it shows either an online or an offline empty view,
 * depending on whether the API service reports itself available. loadMyPlaylists fetches the list,
 * pushes it to the adapter on the UI thread, then starts one task per playlist that still lacks
 * data. Those tasks write into two maps keyed by playlist ID, which PlaylistDataMapper reads when
 * it builds each row. Subclasses provide the empty view and must set adapter before any load runs.
 */
package com.galravex.nemo.activities.playlist;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.PlaylistsConfig;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.CacheablePlaylistsService;
import com.galravex.nemo.services.FlowPlaylistsService;
import com.galravex.nemo.util.SpannableUtil;
import com.galravex.nemo.widget.customalertdialogs.BaseAlertDialog;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.BaseLoadingListAdapter;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

@EFragment
public abstract class AbstractPlaylistsFragment extends BaseAlertDialog {

  /**
   * Set in onAttach through the object graph, not by the annotation processor, so it is null until
   * the fragment has been attached.
   */
  @Inject
  PlaylistsConfig playlistsConfig;

  @Bean
  protected APIService apiService;
  @Bean
  protected FlowPlaylistsService flowPlaylistsService;
  @Bean
  protected CacheablePlaylistsService playlistsService;

  protected List<PlaylistCacheEntity> myPlaylists;

  /**
   * Track counts keyed by playlist ID. Background tasks write it and PlaylistDataMapper reads it
   * on the UI thread, so both lock on the map itself.
   */
  protected final HashMap<String, Integer> playlistTracksCountMap = new HashMap<String, Integer>();
  /**
   * Cover variants keyed by playlist ID, with each inner list holding the size variants of one
   * image. The locking follows the same rule as playlistTracksCountMap.
   */
  protected final HashMap<String, List<List<Image>>> playlistCovers = new HashMap<String, List<List<Image>>>();

  protected BaseLoadingListAdapter adapter;

  /**
   * Kept from onAttach so the row mapper can resolve strings without needing the fragment's
   * current activity.
   */
  private Context appContext;
  private View onlineEmptyView;
  private View offlineEmptyView;


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    appContext = activity.getApplicationContext();
    // Fills the @Inject fields, playlistsConfig among them, which initOnlineEmptyView reads later.
    NemoApplication.objectGraph.inject(this);
  }

  @AfterViews
  protected void initEmptyView() {
    // Both lookups run on this one view, so the subclass layout has to hold both empty-view IDs. A
    // missing ID simply leaves that field null.
    View emptyView = getEmptyView();
    initOnlineEmptyView(emptyView);
    initOfflineEmptyView(emptyView);
  }

  private void initOnlineEmptyView(View emptyView) {
    onlineEmptyView = emptyView.findViewById(R.id.playlist_online_empty_view);
    if (onlineEmptyView != null) {
      // This is the exact opposite of the rule in initOfflineEmptyView, so when both views exist
      // exactly one of them is visible.
      onlineEmptyView.setVisibility(apiService.isAvailable() ? View.VISIBLE : View.GONE);

      View promptSection = onlineEmptyView.findViewById(R.id.promptSection);
      if (promptSection != null) {
        // The prompt about adding tracks is shown only while playlist editing is enabled in the
        // config.
        promptSection.setVisibility(!playlistsConfig.isPlaylistsEditingEnabled() ? View.GONE : View.VISIBLE);

        Button pureMusicButton = (Button)promptSection.findViewById(R.id.pureMusic);
        if (pureMusicButton != null) {
          pureMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Opens MusicActivity at initial page 1, then finishes this activity so that Back
              // does not return to the empty list.
              MusicActivity_.intent(getActivity()).initialPage(1).start();
              getActivity().finish();
            }
          });
        }

        TextView textToSpan = (TextView)promptSection.findViewById(R.id.textToSpan);
        if (textToSpan != null) {
          textToSpan.setText(SpannableUtil.spanIconToText(getActivity(), R.string.you_can_add_tracks,
              R.drawable.add_to_playlist));
        }
      }
    }
  }

  private void initOfflineEmptyView(View emptyView) {
    offlineEmptyView = emptyView.findViewById(R.id.playlist_offline_empty_view);
    if (offlineEmptyView != null) {
      offlineEmptyView.setVisibility(apiService.isAvailable() ? View.GONE : View.VISIBLE);

      TextView textToSpan = (TextView)offlineEmptyView.findViewById(R.id.offlineTextToSpan);
      if (textToSpan != null) {
        textToSpan
            .setText(SpannableUtil.spanIconToText(getActivity(), R.string.info_offline_no_playlists_add,
                R.drawable.download_small));
      }
    }
  }

  /**
   * Must not return null: initEmptyView calls findViewById on the result with no check.
   */
  protected abstract View getEmptyView();

  protected void loadMyPlaylists() {
    // The outer task loads the list once. The inner tasks below then fill the per-playlist data in
    // parallel, and each one refreshes the list on its own.
    BackgroundExecutor.execute(new Runnable() {
      
      @Override
      public void run() {
        myPlaylists = playlistsService.getPlaylists();
        // Runs on the UI thread through @UiThread, so the list can appear before any counts or
        // covers have loaded.
        updatePlaylists();
        if (myPlaylists != null) {
          for (final Playlist playlist : myPlaylists) {
            final String playlistID = playlist.getPlaylistID();

            // The playlist is skipped only when both values are cached. If only one is present,
            // both are fetched again and overwritten.
            if ((playlistCovers.get(playlistID) != null) && (playlistTracksCountMap.get(playlistID) != null)) {
              // skip, covers and track count already loaded
              continue;
            }
  
            BackgroundExecutor.execute(new Runnable() {
              
              @Override
              public void run() {
                Integer tracksCount = playlistsService.getTrackCountForPlaylist(playlist);
                // Locked because PlaylistDataMapper may be reading the map on the UI thread at the
                // same moment.
                synchronized (playlistTracksCountMap) {
                  playlistTracksCountMap.put(playlistID, tracksCount);
                }
                
                
                List<List<Image>> images = playlistsService.getImageListVariantsForPlaylist(playlist);
                synchronized (playlistCovers) {
                  playlistCovers.put(playlistID, images);
                }
                
                // Called once per playlist after both the count and the images are stored. Ten
                // playlists that need data therefore cause ten adapter refreshes.
                notifyDatasetChanged();
              }
            });
          }
        }
      }
    });
  }

  /**
   * Builds the fields of one row from a playlist and whatever count and covers have loaded so far.
   * Rows that are still missing data show no covers and an empty description until a later
   * notifyDatasetChanged.
   */
  public class PlaylistDataMapper implements ListDataMapper<PlaylistCacheEntity> {

    @Override
    public void fillRowData(RowData rowData, PlaylistCacheEntity playlist) {
      rowData.title = playlist.getName();
      rowData.decoratorState  = playlist.getCacheState();

      rowData.contentDescription = appContext.getString(R.string.playlist);
      rowData.imageSizeVariantsList = new ArrayList<List<Image>>(4);

      List<List<Image>> coversList;
      synchronized (playlistCovers) {
        coversList = playlistCovers.get(playlist.getPlaylistID());
      }
      if (coversList != null) {
        // Copies at most four cover lists. With six loaded, only indices 0 to 3 are added; with
        // two loaded, only two are added.
        for (int i = 0; i < 4 && i < coversList.size(); i++) {
          rowData.imageSizeVariantsList.add(i, coversList.get(i));
        }
      }

      Integer tracks;
      synchronized (playlistTracksCountMap) {
        tracks = playlistTracksCountMap.get(playlist.getPlaylistID());
      }
      if (tracks != null) {
        // A count of 12 is formatted into the num_tracks string. While the count is still unknown,
        // the description is an empty string instead.
        rowData.description = String.format(getString(R.string.num_tracks), tracks);
      } else {
        rowData.description = "";
      }
    }

  }

  @UiThread
  protected void notifyDatasetChanged() {
    adapter.notifyDataSetChanged();
  }
  
  @UiThread
  protected void updatePlaylists() {
    // Visibility is refreshed only when both empty views were found. Otherwise it stays as
    // initEmptyView left it.
    if (onlineEmptyView != null && offlineEmptyView != null) {
      onlineEmptyView.setVisibility(apiService.isAvailable() ? View.VISIBLE : View.GONE);
      offlineEmptyView.setVisibility(apiService.isAvailable() ? View.GONE : View.VISIBLE);
    }
    // myPlaylists may be null here if the service returned null.
    adapter.updateData(myPlaylists);
  }

}
