/*
 * Shows one album's cover, name, artist, release year and track list, with buttons to favourite,
 * shuffle-play, add to a playlist and share. fetchData and onDataFetched override BaseLazyFragment
 * hooks: the first looks the album up by the ALBUM_ID argument, the second fills the header and
 * track list only when an album was found. Tracks are loaded on a background thread and applied on
 * the UI thread, which enables the shuffle and playlist buttons; until then onViewCreated keeps
 * them dimmed and disabled. Services arrive through bean fields, the three config objects through
 * javax.inject fields, and playback goes through NowPlayingService with an album container.
 */
package com.galravex.nemo.activities.album;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.activities.playlist.PlaylistHelper;
import com.galravex.nemo.application.config.FavouritesConfig;
import com.galravex.nemo.application.config.PlaylistsConfig;
import com.galravex.nemo.application.config.ShareConfig;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.util.ShareHelper;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.contextmenu.track.TrackContextMenuHandler;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.galravex.nemo.widget.tracklist.TracksListAdapter;
import com.melsavia.android.pressevent.OnPressListener;
import com.melsavia.android.pressevent.PressRecognizer;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@EFragment
public class AlbumDetailsFragment extends BaseLazyFragment implements OnPressListener {
  /**
   * Alpha values for a button's drawable: 255 is fully opaque and 127 about half, used to dim
   * disabled buttons.
   */
  private static final int ENABLED_BUTTON_ALPHA = 255;

  private static final int DISABLED_BUTTON_ALPHA = 127;

  @Bean
  UserService userService;

  @Bean
  APIService apiService;

  @Bean
  MusicService musicService;

  @Bean
  PureMusicService pureMusicService;

  @Bean
  NowPlayingService nowPlayingService;

  @Bean
  FavouritesService favouritesService;

  @Bean
  ShareHelper shareHelper;

  @Inject
  FavouritesConfig favouritesConfig;

  @Inject
  PlaylistsConfig playlistsConfig;

  @Inject
  ShareConfig shareConfig;

  @FragmentArg("ALBUM_ID")
  String albumId;

  /**
   * Null until fetchData returns an album; onDataFetched and onStart skip album work while it is
   * null.
   */
  Album album;

  /**
   * Stays null until loadTrackList copies the album's tracks; initTrackList reuses a non-null list
   * instead of fetching again.
   */
  List<Track> tracks;

  TracksListAdapter tracksListAdapter;

  @ViewById(resName = "albumDetailsAlbumCover")
  SizeSelectingLoadingImageView albumCover;

  @ViewById(resName = "albumDetailsAlbumName")
  TextView albumName;

  @ViewById(resName = "albumDetailsAlbumReleaseYear")
  TextView albumReleaseYear;

  @ViewById(resName = "albumDetailsArtistName")
  TextView artistName;

  @ViewById
  View coverPlay;

  @ViewById(resName = "albumDetailsTrackListView")
  LinearListWithLoadingView trackListView;

  @ViewById
  ImageButton favouriteButton;

  @ViewById
  ImageButton shuffleButton;

  @ViewById
  ImageButton playlistButton;

  @ViewById
  ImageButton shareButton;

  @Override
  protected int getLayoutId() {
    return R.layout.actv_album_details_fragment;
  }

  @Override
  protected void fetchData() {
    // The result may be null, which onDataFetched treats as nothing to show.
    album = musicService.getAlbumById(albumId);
  }

  @Override
  protected void onDataFetched() {
    if (album != null) {
      initAlbumInfo();
      initTrackList();
    }
  }

  @AfterViews
  void afterViews() {
    // adjusts title layout to match margins of an image layout for tablet layout
    // (if there is another layout we will do nothing)
    alignTitleToLeftEdgeOfCoverImageOnTablets((ViewGroup) albumCover.getParent(), R.id.titleLayout);
  };

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // All four action buttons start disabled and dimmed; initAlbumInfo re-enables favourite and
    // afterTracksLoaded re-enables shuffle and playlist, while share stays disabled and hidden.
    enableButton(shuffleButton, false);
    enableButton(playlistButton, false);
    enableButton(favouriteButton, false);
    enableButton(shareButton, false);
    shareButton.setVisibility(View.GONE);
  }

  @Override
  public void onStart() {
    super.onStart();

    // Visibility is recomputed on every start, so changes in permission, login or config since the
    // last start take effect.
    shareButton.setVisibility(View.GONE);
    playlistButton.setVisibility(userService.hasPlaylistsPermission() && playlistsConfig
        .isPlaylistsEditingEnabled() ? View.VISIBLE : View.GONE); // no permission - no playlists
    favouriteButton
        .setVisibility((!userService.isLoggedIn() || !favouritesConfig.isFavouritesEditingEnabled())
            ? View.GONE : View.VISIBLE);

    // On a first start the album may not have arrived yet; initAlbumInfo sets the selected state
    // in that case.
    if (album != null) {
      favouriteButton.setSelected(favouritesService.isAlbumFavourite(album));
    }
  }

  private void enableButton(ImageButton btn, boolean enabled) {
    btn.setEnabled(enabled);
    // Alpha is set on the drawable, not the view, so only the icon dims; a disabled button draws
    // at 127 of 255.
    btn.getDrawable().setAlpha(enabled ? ENABLED_BUTTON_ALPHA : DISABLED_BUTTON_ALPHA);
  }

  @Click
  void favouriteButtonClicked() {
    // set selected if album isn't currently favourite
    favouriteButton.setSelected(!favouritesService.isAlbumFavourite(album));
    // Disabled until the background toggle finishes so a second tap can't start an overlapping
    // toggle; updateFavouriteButton re-enables it.
    enableButton(favouriteButton, false);

    BackgroundExecutor.execute(new Runnable() {

      @Override
      public void run() {
        // On failure the button is re-synced from the service's current state, undoing the
        // optimistic selection set above, and an error toast is shown.
        try {
          favouritesService.toggleFavouriteAlbum(album);
          updateFavouriteButton(false);
        } catch (Exception e) {
          updateFavouriteButton(true);
        }
      }
    });
  }

  @UiThread
  protected void updateFavouriteButton(boolean error) {
    // Reads the favourite state again instead of trusting the value set on click.
    favouriteButton.setSelected(favouritesService.isAlbumFavourite(album));
    enableButton(favouriteButton, true);

    // The fragment may be detached by the time this runs, so the toast is shown only while an
    // activity exists.
    if (getActivity() != null) {
      // An error takes precedence; otherwise the message follows the state after the toggle, so a
      // newly favourited album shows added_favourite.
      String s = error ? getString(R.string.error_occured) : favouritesService
          .isAlbumFavourite(album) ? getString(R.string.added_favourite) : getString(
          R.string.removed_favourite);
      Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }
  }

  @Click
  void shareButtonClicked(View v) {
    shareHelper.shareAlbum(getActivity(), album);
  }

  @Click
  void shuffleButtonClicked(View v) {
    // The shuffle button is enabled only after tracks load, so tracks is set by the time this runs
    // from a normal tap.
    nowPlayingService.setMediaItemsToPlayShuffle(PMTrackMediaItem.getMediaItemsList(tracks),
        ContainerInfo.createPureMusicContainerWithAlbumId(albumId));
    NowPlayingActivity.startIfPhoneUi(getActivity());
  }

  @Click
  void playlistButtonClicked(View v) {
    PlaylistHelper.addAlbumToPlaylist(getSherlockActivity(), album);
  }

  private void initAlbumInfo() {
    // The cover gets every image size variant to choose from, and the press recognizer sends
    // touches to onPress for the shade effect.
    albumCover.setImageSizeVariants(album.getImages());
    albumCover.setOnTouchListener(new PressRecognizer(this));
    albumName.setText(album.getName());
    // Content descriptions put a localized label, a space, then the name, for screen readers.
    albumName.setContentDescription(appContext.getString(R.string.album) + " " + album.getName());
    artistName.setText(album.getArtist().getName());
    artistName.setContentDescription(appContext.getString(R.string.artist) + " "
        + album.getArtist().getName());

    // A year of zero or less counts as unknown and hides the line; 1999 is shown as the released
    // string, a space, then 1999.
    if (album.getReleaseYear() > 0) {
      String albumReleaseYearText = getString(R.string.released) + " "
          + Integer.toString(album.getReleaseYear());
      albumReleaseYear.setText(albumReleaseYearText);
      albumReleaseYear.setContentDescription(albumReleaseYearText);
      albumReleaseYear.setVisibility(View.VISIBLE);
    } else {
      albumReleaseYear.setVisibility(View.GONE);
    }

    enableButton(favouriteButton, true);
    favouriteButton.setSelected(favouritesService.isAlbumFavourite(album));
  }

  private void initTrackList() {
    // Without an attached activity nothing is set up and the adapter stays null.
    BaseNemoActivity activity = getNemoActivity();
    if (activity != null) {
      TrackContextMenuHandler trackContextMenuHandler = new TrackContextMenuHandler(
          getSherlockActivity(), favouritesService, apiService, userService, pureMusicService,
          false);
      tracksListAdapter = new TracksListAdapter(activity, trackContextMenuHandler);
      trackListView.setAdapter(tracksListAdapter);
      trackListView.setOnItemClickListener(new OnObjectItemClickListener<Track>(
          new OnObjectClickListener<Track>() {
            @Override
            public void onObjectClick(Track track) {
              // Tapping a track queues the whole album and starts from that track.
              nowPlayingService.setMediaItemsToPlay(
                  PMTrackMediaItem.getMediaItemsList(tracks), new PMTrackMediaItem(track),
                  ContainerInfo.createPureMusicContainerWithAlbumId(albumId));
              NowPlayingActivity.startIfPhoneUi(getActivity());
            }
          }));

      if (tracks == null) {
        loadTrackList();
      } else {
        afterTracksLoaded();
      }
    }
  }

  @Background
  void loadTrackList() {
    // Copies the returned list so the fragment holds its own list rather than the service's
    // collection.
    tracks = new ArrayList<Track>(musicService.getAlbumTracks(album));
    afterTracksLoaded();
  }

  @UiThread
  void afterTracksLoaded() {
    tracksListAdapter.updateData(tracks);
    coverPlay.setVisibility(View.VISIBLE);
    enableButton(shuffleButton, true);
    enableButton(playlistButton, true);
    // Share is kept disabled even after tracks load, matching its hidden state.
    enableButton(shareButton, false);
  }

  @Click(resName = "albumDetailsAlbumCover")
  public void onClickAlbumCover() {
    // Cover taps do nothing until tracks have loaded and the album has at least one.
    if (tracks != null && tracks.size() > 0) {
      getNemoActivity().startPlayAnimation(albumCover);
      nowPlayingService.setMediaItemsToPlay(PMTrackMediaItem.getMediaItemsList(tracks),
          ContainerInfo.createPureMusicContainerWithAlbumId(albumId));
      NowPlayingActivity.startIfPhoneUi(getActivity());

    }
  }

  @Override
  public void onPress(View v, boolean isPressed) {
    // Shades the cover while it is held down and removes the shade on release.
    if (isPressed) {
      int color = v.getResources().getColor(R.color.press_image_shade);
      albumCover.setColorFilter(color);
    } else {
      albumCover.clearColorFilter();
    }
  }

}
