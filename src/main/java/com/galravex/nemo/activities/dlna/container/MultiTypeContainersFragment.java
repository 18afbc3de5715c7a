/*
 * Shows the children of one media-server container as up to five stacked sections: folders,
 * tracks, albums, artists and playlists. fetchData looks the container up by server UDN and
 * container ID, and onDataFetched reads that stored container to build each section in turn. Each
 * section caps its rows to a preview and then calls showOrHideSectionElements. That helper shares
 * the shownSectionsNumber counter across the five init methods, so their call order decides which
 * visible section loses its top padding. Each view-all link opens the details activity for the
 * same container with its group preselected.
 */
package com.galravex.nemo.activities.dlna.container;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.dlna.albums.MusicAlbumListInteractions;
import com.galravex.nemo.activities.dlna.artists.MusicArtistsListInteractions;
import com.galravex.nemo.activities.dlna.common.PlainContainersListInteractions;
import com.galravex.nemo.activities.dlna.playlists.PlaylistsContainerListInteractions;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaServerTrackMediaItem;
import com.galravex.nemo.services.onmydevices.ContainerUIViewSelectionService;
import com.galravex.nemo.util.imageurlsloader.dlna.MediaServerPlaylistsContainerImageUrlsLoader;
import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.NemoListHandler;
import com.galravex.nemo.widget.tracklist.DoubleLineTracksListAdapter;
import com.galravex.nemo.widget.tracklist.MediaServerTracksListAdapter;
import com.melsavia.android.widget.list.LinearListView;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.calnevia.purelounge.R;
import com.calnevia.upnp.service.cd.CDAudioItem;
import com.calnevia.upnp.service.cd.CDContainer;
import com.calnevia.upnp.service.cd.CDMusicAlbum;
import com.calnevia.upnp.service.cd.CDMusicArtist;
import com.calnevia.upnp.service.cd.CDPlaylistContainer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classic fragment responsible for displaying multiple/different types containers list.
 */
@EFragment
public class MultiTypeContainersFragment extends BaseLazyFragment {

  private final static Logger logger = LoggerFactory.getLogger(MultiTypeContainersFragment.class);

  @Bean
  MediaServersCollection mediaServersCollection;

  @Bean
  NowPlayingService nowPlayingService;

  @ViewById
  LinearListView foldersListView;

  @ViewById
  LinearListView tracksListView;

  @ViewById
  ExpandedGridWithLoadingView albumsGrid;

  @ViewById
  ExpandedGridWithLoadingView artistsGrid;

  @ViewById
  ExpandedGridWithLoadingView playlistsGrid;

  @ViewById
  TextView viewAllFolders;

  @ViewById
  TextView viewAllTracks;

  @ViewById
  TextView viewAllAlbums;

  @ViewById
  TextView viewAllArtists;

  @ViewById
  TextView viewAllPlaylists;

  @ViewById
  View foldersSection;

  @ViewById
  View tracksSection;

  @ViewById
  View albumsSection;

  @ViewById
  View artistsSection;

  @ViewById
  View playlistsSection;

  @Bean
  ContainerUIViewSelectionService containerUIViewSelectionService;

  /**
   * These argument keys are the same literals PlainContainersFragment reads, so both fragments can
   * be built from one set of arguments.
   */
  private static final String FARG_MEDIA_SERVER_UDN = "UDN";
  private static final String FARG_CONTAINER_ID = "ID";

  @FragmentArg(FARG_MEDIA_SERVER_UDN)
  String mediaServerUdn;

  @FragmentArg(FARG_CONTAINER_ID)
  String containerId;

  /**
   * Set by fetchData and read by every init method and by the track click handler; onDataFetched
   * builds nothing while it is null.
   */
  MediaServerContainer mediaServerContainer;

  // How many items in each section should be displayed
  private final int MAX_ITEMS_COUNT = 4;

  /**
   * Counts the sections made visible during one onDataFetched pass; while it is zero, the next
   * visible section is treated as the top one and gets no top padding.
   */
  private int shownSectionsNumber = 0;

  @Override
  protected int getLayoutId() {
    return R.layout.frag_dlna_multi_type_containers_fragment;
  }

  @Override
  protected void fetchData() {
    this.mediaServerContainer = mediaServersCollection.getMediaServerContainer(mediaServerUdn, containerId);
  }

  @Override
  protected void onDataFetched() {
    // getActivity() is passed to every interactions object and adapter below, so nothing is built
    // while the fragment is detached; with no container, the sections keep the state the layout
    // gave them.
    if (getActivity() != null && mediaServerContainer != null) {
      // Reset so that a repeated pass again treats its first visible section as the top one; the
      // init calls below must keep this top-to-bottom order for the padding rule to hit the right
      // section.
      this.shownSectionsNumber = 0; // Restart count
      initFoldersList();
      initTracksSection();
      initAlbumList();
      initArtistsList();
      initPlaylistsList();
    }
  }

  private void initFoldersList() {
    List<CDContainer> plainContainers = mediaServerContainer.getChildrenPlainContainers();
    if (!plainContainers.isEmpty()) {
      // Folders and tracks are capped at MAX_ITEMS_COUNT, while the grids below are capped by
      // their own placeholder counts.
      List<CDContainer> plainContainersToShow = limitList(plainContainers, MAX_ITEMS_COUNT);
      NemoListHandler.getInstance(foldersListView, NemoListAdapter.Configuration.getNew(),
          new PlainContainersListInteractions(getActivity(), mediaServerUdn, containerUIViewSelectionService)).setData(plainContainersToShow);
    }

    showOrHideSectionElements(foldersSection, viewAllFolders, foldersListView, plainContainers.size(), MAX_ITEMS_COUNT);
  }

  private void initTracksSection() {
    List<CDAudioItem> tracks = mediaServerContainer.getChildrenAudioItems();

    if (!tracks.isEmpty()) {
      MediaServerTracksListAdapter tracksListAdapter = new MediaServerTracksListAdapter(getNemoActivity(),
          DoubleLineTracksListAdapter.Configuration.getNew().setShowAlbumAndArtist());
      tracksListView.setAdapter(tracksListAdapter);
      tracksListView.setOnItemClickListener(new OnObjectItemClickListener<CDAudioItem>(new OnObjectClickListener<CDAudioItem>() {
        @Override
        public void onObjectClick(CDAudioItem track) {
          // Playback is given every audio child of the container, not just the previewed rows,
          // with the clicked track passed as the item to play.
          nowPlayingService.setMediaItemsToPlay(MediaServerTrackMediaItem.getMediaItemsList(mediaServerContainer,
              mediaServerContainer.getChildrenAudioItems()), new MediaServerTrackMediaItem(mediaServerContainer, track),
              ContainerInfo.createMediaServerContainer(mediaServerUdn, containerId));
          NowPlayingActivity.startIfPhoneUi(getActivity());
        }
      }));

      List<CDAudioItem> tracksToShow = limitList(tracks, MAX_ITEMS_COUNT);
      tracksListAdapter.updateData(tracksToShow);
    }

    // Example: 7 tracks gives 4 rows and a visible view-all link, 4 tracks gives 4 rows and no
    // link, and 0 tracks hides the section, its list and the link.
    showOrHideSectionElements(tracksSection, viewAllTracks, tracksListView, tracks.size(), MAX_ITEMS_COUNT);
  }

  private void initAlbumList() {
    // The preview size comes from the grid's placeholder count, so the row shows as many albums as
    // the grid has slots, and the view-all link appears only when more albums exist than fit.
    int albumsItemsCount = albumsGrid.getPlaceholderCount();
    List<CDMusicAlbum> albums = mediaServerContainer.getChildrenMusicAlbums();
    if (!albums.isEmpty()) {
      List<CDMusicAlbum> albumsToShow = limitList(albums, albumsItemsCount);
      NemoGridHandler.getInstance(albumsGrid, new MusicAlbumListInteractions(getActivity(), mediaServerUdn)).setData(albumsToShow);
    }

    showOrHideSectionElements(albumsSection, viewAllAlbums, albumsGrid, albums.size(), albumsItemsCount);
  }

  private void initArtistsList() {
    int artistsItemsCount = artistsGrid.getPlaceholderCount();
    List<CDMusicArtist> artists = mediaServerContainer.getChildrenMusicArtists();
    if (!artists.isEmpty()) {
      List<CDMusicArtist> artistsToShow = limitList(artists, artistsItemsCount);
      // Only the artist grid sets a custom placeholder image.
      NemoGridHandler.getInstance(artistsGrid, new NemoGridAdapter.Configuration().setCustomPlaceHolderResourceId(R.drawable.no_artist),
          new MusicArtistsListInteractions(getActivity(), mediaServerUdn)).setData(artistsToShow);
    }

    showOrHideSectionElements(artistsSection, viewAllArtists, artistsGrid, artists.size(), artistsItemsCount);
  }

  private void initPlaylistsList() {
    int playlistsItemsCount = playlistsGrid.getPlaceholderCount();
    List<CDPlaylistContainer> playlists = mediaServerContainer.getChildrenPlaylistContainers();
    if (!playlists.isEmpty()) {
      List<CDPlaylistContainer> playlistsToShow = limitList(playlists, playlistsItemsCount);
      MediaServerPlaylistsContainerImageUrlsLoader playlistsContainerImageUrlsLoader = new MediaServerPlaylistsContainerImageUrlsLoader(
          mediaServersCollection.findMediaServer(mediaServerUdn));
      NemoGridHandler.getInstance(playlistsGrid,
          new PlaylistsContainerListInteractions(getActivity(), mediaServerUdn, playlistsContainerImageUrlsLoader)).setData(playlistsToShow);
    }

    showOrHideSectionElements(playlistsSection, viewAllPlaylists, playlistsGrid, playlists.size(), playlistsItemsCount);
  }

  //
  // View all button
  //

  @Click
  void viewAllFolders() {
    startDetailsActivity(MultiTypeContainerGroup.Folders);
  }

  @Click
  void viewAllTracks() {
    startDetailsActivity(MultiTypeContainerGroup.Tracks);
  }

  @Click
  void viewAllAlbums() {
    startDetailsActivity(MultiTypeContainerGroup.Albums);
  }

  @Click
  void viewAllArtists() {
    startDetailsActivity(MultiTypeContainerGroup.Artists);
  }

  @Click
  void viewAllPlaylists() {
    startDetailsActivity(MultiTypeContainerGroup.Playlists);
  }

  /**
   * All five buttons open the same server and container; only the chosen group differs.
   */
  private void startDetailsActivity(MultiTypeContainerGroup selectedViewAllGroup) {
    MultiTypeContainersDetailsActivity.start(getActivity(), mediaServerUdn, containerId, selectedViewAllGroup);
  }

  //
  // Helpers
  //

  private void showOrHideSectionElements(View section, TextView viewAll, ViewGroup listView, int listSize, int max) {
    // An empty list hides both the section and its list; any items show both.
    int visibility = listSize != 0 ? View.VISIBLE : View.GONE;
    section.setVisibility(visibility);
    listView.setVisibility(visibility);
    // The link needs strictly more items than the preview holds.
    viewAll.setVisibility(listSize > max ? View.VISIBLE : View.GONE);

    // Set the correct section top padding visible only if there is something above (only for the first visible section)
    if (visibility == View.VISIBLE) {
      // Only the first visible section in call order has its top padding set to zero, keeping its
      // other paddings. Example: no folders and three tracks makes tracks the first visible
      // section, so tracks loses its top padding and the count becomes 1 before albums are
      // checked.
      if (shownSectionsNumber == 0) {
        section.setPadding(section.getPaddingLeft(), 0, section.getPaddingRight(), section.getPaddingBottom());
      }
      shownSectionsNumber++;
    }
  }

  private <T> List<T> limitList(List<T> list, int maxItemsCount) {
    // subList returns a view backed by the original list, not a copy; a list of 6 with a limit of
    // 4 yields its first 4 items, and a list of 4 or fewer is returned as is.
    return list.size() > maxItemsCount ? list.subList(0, maxItemsCount) : list;
  }
}
