package com.galravex.nemo.activities.nowplaying;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.activities.playlist.PlaylistHelper;
import com.galravex.nemo.application.config.FavouritesConfig;
import com.galravex.nemo.application.config.PlaylistsConfig;
import com.galravex.nemo.application.config.ShareConfig;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.nowplaying.MediaDetailsLaunchService;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.util.ShareHelper;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.calnevia.purelounge.R;

import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Page of the player showing the played item: its cover, title and subtitle, with the favourite,
 * playlist and share actions. A tap on the cover opens the item's details.
 */
@EFragment(resName = "actv_now_playing_now_playing_fragment")
public class NowPlayingFragment extends BaseNemoFragment {

	private static final Logger logger = LoggerFactory.getLogger(NowPlayingFragment.class);

	@Inject
	PlaylistsConfig playlistsConfig;

	@Inject
	FavouritesConfig favouritesConfig;

	@Inject
	ShareConfig shareConfig;

	@Bean
	FavouritesService favouritesService;

	@Bean
	ShareHelper shareHelper;

	@Bean
	UserService userService;

	@Bean
	NowPlayingService nowPlayingService;

	@Bean
	APIService apiService;

	@Bean
	MediaDetailsLaunchService mediaDetailsLaunchService;

	@ViewById
	SizeSelectingLoadingImageView nowPlayingAlbumCover;

	@ViewById
	TextView playedMediaTitle;

	@ViewById
	TextView playedMediaSubtitle;

	@ViewById
	ImageButton favouriteButton;

	@ViewById
	ImageButton playlistButton;

	@ViewById
	ImageButton shareButton;

	MediaItem shownItem;

	@AfterViews
	void afterViews() {
		update();
	}

	/**
	 * Shows the played item, or the first one while nothing has started. Does nothing until the
	 * views are bound, which in the pager may be later than the first call. (afterViews runs
	 * inside onCreateView, before the fragment holds its view, so the bound views are checked.)
	 */
	public void update() {
		if (playedMediaTitle == null) {
			return;
		}

		final MediaItem item = nowPlayingService.getCurrentlyPlayedMediaItemOrFirst();
		shownItem = item;
		if (item == null) {
			playedMediaTitle.setText(null);
			playedMediaSubtitle.setText(null);
			nowPlayingAlbumCover.setImageSizeVariants(null);
		} else {
			playedMediaTitle.setText(item.getTitle());
			// The artist name wins; without one the container, such as the album or station, is
			// shown, loaded in the background when needed.
			if (item.getArtistName() != null || !item.doesContainerNameNeedBackgroundLoading()) {
				playedMediaSubtitle.setText(item.getArtistName() != null ? item.getArtistName() : item.getContainerName());
			} else {
				item.getContainerNameInBackground(new MediaItem.OnContainerNameListener() {
					@Override
					public void onContainerName(String containerName) {
						if (shownItem != item) {
							return;
						}
						playedMediaSubtitle.setText(containerName);
					}
				});
			}
			if (!item.areImagesNeedBackgroundLoading()) {
				nowPlayingAlbumCover.setImageSizeVariants(item.getImageSizeVariants(true));
			} else {
				item.getImageSizeVariantsInBackground(true, new MediaItem.OnImagesListener() {
					@Override
					public void onImages(List<Image> images) {
						if (shownItem != item) {
							return;
						}
						nowPlayingAlbumCover.setImageSizeVariants(images);
					}
				});
			}
		}

		updateActionButtons(item);
	}

	/**
	 * Favourite and playlist only for items of the user's music service while online and logged
	 * in, share only while online, and only what the configs allow.
	 */
	private void updateActionButtons(MediaItem item) {
		Object wrapped = item != null ? item.getWrappedObject() : null;
		boolean online = apiService.isAvailable();
		boolean loggedIn = userService.isLoggedIn();

		boolean favouritable = wrapped instanceof Track || (wrapped instanceof ContentItem && !(wrapped instanceof Episode));
		favouriteButton.setVisibility(favouritable && online && loggedIn && favouritesConfig.isFavouritesEditingEnabled()
				? View.VISIBLE : View.GONE);
		if (favouritable) {
			favouriteButton.setSelected(favouritesService.isMediaItemFavourite(item));
		}

		playlistButton.setVisibility(wrapped instanceof Track && online && loggedIn && playlistsConfig.isPlaylistsEditingEnabled()
				? View.VISIBLE : View.GONE);

		boolean shareable = wrapped instanceof Track || wrapped instanceof ContentItem;
		shareButton.setVisibility(shareable && online && shareConfig.isSharingEnabled() ? View.VISIBLE : View.GONE);
	}

	@Click(resName = "nowPlayingAlbumCover")
	void onAlbumCoverClick() {
		// The player closes, so the details come in its place.
		mediaDetailsLaunchService.openAppropriateMediaDetails(getActivity(), true);
	}

	/**
	 * The button shows the new state at once and is disabled until the switch is done.
	 */
	@Click
	void favouriteButtonClicked() {
		final MediaItem item = nowPlayingService.getCurrentlyPlayedMediaItemOrFirst();
		if (item == null) {
			return;
		}
		favouriteButton.setSelected(!favouritesService.isMediaItemFavourite(item));
		favouriteButton.setEnabled(false);

		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					favouritesService.toggleFavouriteMediaItem(item);
				} catch (Exception e) {
					logger.error("Toggling favourite of played item failed", e);
					updateFavouriteButton(false);
					return;
				}
				// The state is read again from the service, so a failed switch is undone.
				updateFavouriteButton(true);
			}
		});
	}

	/**
	 * @param viaFavouriteButtonClick true after a switch from the button, which then tells the user
	 *        the new state
	 */
	@UiThread
	void updateFavouriteButton(boolean viaFavouriteButtonClick) {
		MediaItem item = nowPlayingService.getCurrentlyPlayedMediaItemOrFirst();
		favouriteButton.setEnabled(true);
		if (item == null) {
			return;
		}
		boolean isFavourite = favouritesService.isMediaItemFavourite(item);
		favouriteButton.setSelected(isFavourite);
		// The fragment may have left its activity while the switch ran.
		if (viaFavouriteButtonClick && getActivity() != null) {
			Toast.makeText(getActivity(), isFavourite ? R.string.added_favourite : R.string.removed_favourite, Toast.LENGTH_SHORT).show();
		}
	}

	@Click
	void playlistButtonClicked(View view) {
		MediaItem item = nowPlayingService.getCurrentlyPlayedMediaItemOrFirst();
		if (item != null && item.getWrappedObject() instanceof Track) {
			PlaylistHelper.addTrackToPlaylist(getSherlockActivity(), (Track) item.getWrappedObject());
		}
	}

	@Click
	void shareButtonClicked(View view) {
		MediaItem item = nowPlayingService.getCurrentlyPlayedMediaItemOrFirst();
		if (item == null) {
			return;
		}
		Object wrapped = item.getWrappedObject();
		// Episode is tested before ContentItem, as an episode is shared by its own link.
		if (wrapped instanceof Track) {
			shareHelper.shareTracks(getActivity(), (Track) wrapped);
		} else if (wrapped instanceof Episode) {
			shareHelper.shareEpisode(getActivity(), (Episode) wrapped);
		} else if (wrapped instanceof ContentItem) {
			shareHelper.shareContentItem(getActivity(), (ContentItem) wrapped);
		}
	}
}
