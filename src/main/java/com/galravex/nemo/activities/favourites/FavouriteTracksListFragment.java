/*
 * Shows the user's favourite tracks, filtered by label and music genre, by filling in the hooks of
 * AbstractMusicGenreFilterFragment. Tapping a playable track queues every playable track in the
 * current list and starts playback at the tapped one; share and remove requests go to the share
 * helper and favourites service. FavouritesConfig, injected by Dagger, turns the filters, action
 * mode and context menu on or off, while the services arrive through @Bean fields. Each time the
 * list is shown, a message appears if it holds any unplayable track.
 */
package com.galravex.nemo.activities.favourites;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowsongs.FavouriteTrack;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.application.config.FavouritesConfig;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.UnplayableTracksHelperService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.util.label.LabelHelper;
import com.galravex.nemo.util.label.TrackLabelHelper;
import com.galravex.nemo.widget.contextmenu.track.FavouriteTrackContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.track.OnFavouriteTrackContextActionListener;
import com.galravex.nemo.widget.contextmenu.track.favourite.FavouriteTrackActionProcessor;
import com.galravex.nemo.widget.favourites.AbstractFavouriteListAdapter;
import com.galravex.nemo.widget.favourites.FavouriteTracksListAdapter;
import com.calnevia.purelounge.R;

import java.util.List;

import javax.inject.Inject;

@EFragment
public class FavouriteTracksListFragment extends AbstractMusicGenreFilterFragment<FavouriteTrack> {

  /**
   * Set by Dagger rather than by the bean wiring; every config-driven check below dereferences it,
   * so injection must happen before the adapter is created or the filters are queried.
   */
  @Inject FavouritesConfig favouritesConfig;
  @Bean TrackLabelHelper labelHelper;
  @Bean APIService apiService;
  @Bean UserService userService;
  @Bean PureMusicService pureMusicService;
  @Bean UnplayableTracksHelperService unplayableTracksHelperService;

  @Override AbstractFavouriteListAdapter<FavouriteTrack> createListAdapter() {
    OnFavouriteTrackContextActionListener contextActionListener = new OnFavouriteTrackContextActionListener(getSherlockActivity(), new FavouriteTrackActionProcessor(getSherlockActivity(), favouritesService), labelHelper, this, this);

    FavouriteTrackContextMenuHandler contextMenuHandler = new FavouriteTrackContextMenuHandler(getSherlockActivity(), contextActionListener, favouritesService, apiService, userService, pureMusicService);

    // The context menu handler is always built, but the adapter only gets it when the config
    // allows context menus; otherwise it gets null.
    return new FavouriteTracksListAdapter(getSherlockActivity(), isContextMenuAvailable() ? contextMenuHandler : null);
  }

  @Override LabelHelper<FavouriteTrack> getLabelHelper() {
    return labelHelper;
  }

  @Override void onItemClicked(FavouriteTrack item) {
    // Taps on unplayable tracks do nothing at all.
    if (UnplayableTracksHelperService.isTrackPlayable(item)) {
      // Only playable tracks go into the play queue. The tapped track passed the check above, so
      // it is always part of this list and can serve as the start item.
      List<FavouriteTrack> items = UnplayableTracksHelperService.filterUnplayableTracks(getItems());

      nowPlayingService.setMediaItemsToPlay(
          PMTrackMediaItem.getMediaItemsList(items),
          new PMTrackMediaItem(item),
          ContainerInfo.createPureMusicEmptyContainer());

      // Opens the now-playing screen through NowPlayingActivity.startIfPhoneUi once the queue has
      // been handed over.
      NowPlayingActivity.startIfPhoneUi(getActivity());
    }
  }

  @Override void onShareItems(List<FavouriteTrack> items) {
    // Sharing needs a hosting activity, so the request is dropped while the fragment is detached.
    if (getSherlockActivity() != null) {
      shareHelper.shareTracks(getSherlockActivity(), items);
    }
  }

  /**
   * Failures from the service are not caught here; they go to the caller.
   */
  @Override void onRemoveFavouriteItems(List<FavouriteTrack> items) throws Exception {
    favouritesService.removeFavouriteTracks(items);
  }

  @Override List<FavouriteTrack> fetchFavourites(Label label, MusicGenre genre) {
    return favouritesService.getFavouriteTracksByLabelAndGenre(label, genre);
  }

  @Override String getTitle() {
    return getString(R.string.tracks);
  }

  @Override String getHeaderText() {
    return getString(R.string.listen_to_favourite_tracks);
  }

  @Override String getDescriptionText() {
    return getString(R.string.you_can_save_favourite_tracks);
  }

  /**
   * Whether filters are accessible and whether they are visible both read the same config flag, so
   * the two always agree.
   */
  @Override boolean areFiltersAccessible() {
    return favouritesConfig.isFiltersVisibleInFavourites();
  }

  @Override boolean areFiltersVisible() {
    return favouritesConfig.isFiltersVisibleInFavourites();
  }

  @Override boolean isActionModeAvailable() {
    return favouritesConfig.isActionModeAvailableInFavourites();
  }

  boolean isContextMenuAvailable() {
    return favouritesConfig.isContextMenuAvailableInFavourites();
  }

  @UiThread
  @Override void showFavouritesInUi() {
    super.showFavouritesInUi();
    updateUnplayableTrackInfo();
  }

  private void updateUnplayableTrackInfo() {
    // Reads the loaded items field after the superclass has shown them. One unplayable track is
    // enough to raise the message.
    if (UnplayableTracksHelperService.containsUnplayableContent(items)) {
      unplayableTracksHelperService.showInfoMessage(R.string.error_fav_unplayable_content);
    }
  }
}
