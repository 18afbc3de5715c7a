/*
 * Shows an artist's page: name, image, genres, biography, favourite toggle, and sections for top
 * tracks, albums and singles. fetchData finds the artist by its own ID or through an album's
 * artist, then reads images and top genres; onDataFetched fills the header and starts each
 * section. Each section loads through a DataLoader; these loaders call @UiThread helpers to show a
 * "view all" link or hide an empty section. The favourite button changes its look at once, runs
 * the toggle on BackgroundExecutor, then reads the stored state back through
 * updateFavouriteButton. The fields artist and tracks, plus hasMoreTopTracks, are shared by these
 * steps.
 */
package com.galravex.nemo.activities.artist;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.activities.puremusicviewall.GenreActivity;
import com.galravex.nemo.application.config.FavouritesConfig;
import com.galravex.nemo.application.config.music.ArtistConfig;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.util.ShareHelper;
import com.galravex.nemo.widget.ArtistBioView;
import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.galravex.nemo.widget.TagItemsView;
import com.galravex.nemo.widget.contextmenu.track.TrackContextMenuHandler;
import com.galravex.nemo.widget.image.BestSizeImageSelector;
import com.galravex.nemo.widget.image.LoadingImageView;
import com.galravex.nemo.widget.nemostandardlist.AlbumListInteractions;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.galravex.nemo.widget.tracklist.TracksListAdapter;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.DataLoader;
import com.melsavia.android.widget.list.ListAdapterBackgroundFeeder;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.melsavia.util.Ref;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@EFragment
public class ArtistInfoFragment extends BaseLazyFragment {

	/**
	 * Set by ArtistInfoFragment$$InjectAdapter, together with artistConfig.
	 */
	@Inject
	FavouritesConfig favouritesConfig;
	@Inject
	ArtistConfig artistConfig;

	@Bean
	APIService apiService;
	@Bean
	FavouritesService favouritesService;
	@Bean
	MusicService musicService;
	@Bean
	NowPlayingService nowPlayingService;
	@Bean
	PureMusicService pureMusicService;
	@Bean
	UserService userService;
	@Bean
	ShareHelper shareHelper;

	@ViewById
	LoadingImageView artistImage;
	@ViewById
	TextView artistNameTextView;
	@ViewById
	ImageButton favouriteButton;
	@ViewById
	TagItemsView genresTagView;
	@ViewById(resName = "biography")
	ArtistBioView biographyView;

	@ViewById
	ViewGroup topTracksSection;
	@ViewById
	LinearListWithLoadingView topTracksView;
	/**
	 * Not bound from the layout; initTopTracks creates it.
	 */
	TracksListAdapter topTracksListAdapter;
	@ViewById
	TextView viewAllTopTracks;
	@ViewById
	ViewGroup albumsSection;
	@ViewById
	ExpandedGridWithLoadingView albumsGrid;
	@ViewById
	TextView viewAllAlbums;

	@ViewById
	ViewGroup singlesSection;
	@ViewById
	ExpandedGridWithLoadingView singlesGrid;
	@ViewById
	TextView viewAllSingles;

	/**
	 * At least one of artistId and albumId must be set, or fetchData throws; artistId wins when
	 * both are set.
	 */
	@FragmentArg("ARTIST_ID")
	String artistId;
	@FragmentArg("ALBUM_ID")
	String albumId;

	/**
	 * Stays null if neither lookup finds an artist, and then onDataFetched fills none of the
	 * artist views.
	 */
	Artist artist;
	private List<Image> artistImages;
	private List<MusicGenre> artistGenres;
	/**
	 * Cached top tracks, also used as the play queue when a track is tapped.
	 */
	List<Track> tracks;

	TagItemsView.ListAdapterImpl<MusicGenre> genresTagViewAdapter;

	final int TOP_TRACKS_ITEM_COUNT = 4;
	final int SINGLES_ITEM_COUNT = 4;

	/**
	 * Filled by getArtistTopTracks and read by the top-tracks loader to decide whether to show the
	 * "view all" link.
	 */
	Ref<Boolean> hasMoreTopTracks = new Ref<Boolean>();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Disabled until initArtistInfo enables it once an artist is loaded.
		enableButton(favouriteButton, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Checked on every start, so a login or logout takes effect when the page is shown again.
		favouriteButton.setVisibility(userService.isLoggedIn() && favouritesConfig.isFavouritesEditingEnabled() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.actv_artist_info_fragment;
	}

	@Override
	protected void fetchData() {
		if (artistId != null)
			artist = musicService.getArtistById(artistId);
		else if (albumId != null) {
			Album album = musicService.getAlbumById(albumId);
			// A missing album leaves artist null, so no images or genres are read.
			if (album != null)
				artist = album.getArtist().getDetails();
		} else {
			throw new RuntimeException("artistId or albumId must be set!");
		}

		if (artist != null) {
			artistImages = artist.getImages();
			artistGenres = musicService.getArtistTopGenres(artist);
		}
	}

	@Override
	protected void onDataFetched() {
		if (getActivity() == null) {
			return;
		}

		// Adapters are set even when no artist was found.
		albumsGrid.setAdapter(new NemoGridAdapter(getActivity(), null));
		singlesGrid.setAdapter(new NemoGridAdapter(getActivity(), null));

		if (artist != null) {
			artistNameTextView.setText(artist.getName());
			artistNameTextView.setContentDescription(appContext.getString(R.string.artist) + " " + artist.getName());
			favouriteButton.setSelected(favouritesService.isArtistFavourite(artist));

			initArtistInfo();
			initTopTracks();
			initAlbums();

			// When config turns singles off, the section is hidden and never loaded.
			if (artistConfig.areSinglesVisible()) {
				initSingles();
			} else {
				hideSinglesViews();
			}
		}
	}

	private void enableButton(ImageButton btn, boolean enabled) {
		btn.setEnabled(enabled);
		// Alpha 127 is about half of full opacity (255), so a disabled button looks dimmed.
		btn.getDrawable().setAlpha(enabled ? 255 : 127);
	}

	/**
	 * The selected state flips to the expected result, and the button stays disabled until the
	 * background toggle ends, which blocks repeated taps.
	 */
	@Click
	void favouriteButtonClicked() {
		// Optimistic - update UI immediately
		favouriteButton.setSelected(!favouritesService.isArtistFavourite(artist));
		enableButton(favouriteButton, false);

		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					favouritesService.toggleFavouriteArtist(artist);
					updateFavouriteButton(false);
				} catch (Exception e) {
					// On failure, the re-read favourite state undoes the optimistic flip.
					updateFavouriteButton(true);
				}
			}
		});
	}

	@UiThread
	protected void updateFavouriteButton(boolean error) {
		favouriteButton.setSelected(favouritesService.isArtistFavourite(artist));
		enableButton(favouriteButton, true);

		// The button is always restored, but the toast is skipped when the fragment is detached.
		if (getActivity() != null) {
			String s;

			if (error) {
				s = getString(R.string.error_occured);
			} else {
				s = favouritesService.isArtistFavourite(artist) ? getString(R.string.added_favourite) : getString(R.string.removed_favourite);
			}

			Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
		}
	}

	@Click(resName = { "viewAllTopTracks", "viewAllAlbums", "viewAllSingles" })
	void onButton(View v) {
		// Maps the tapped link to a browse mode: top tracks 0, albums 1, singles 2. For the
		// top-tracks link, the following if/else-if fails, so the value stays 0.
		int browseBy = -1;
		if (v.getId() == R.id.viewAllTopTracks) {
			browseBy = 0;
		}
		if (v.getId() == R.id.viewAllAlbums) {
			browseBy = 1;
		} else if (v.getId() == R.id.viewAllSingles) {
			browseBy = 2;
		}
		ArtistViewAllActivity.start(getActivity(), artist, browseBy);
	}

	void initArtistInfo() {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		enableButton(favouriteButton, true);

		// Asks for an image near a third of the screen in each axis; a 1080x1920 display asks for
		// about 360x640. If no image is chosen, a null URI is passed.
		Display display = activity.getWindowManager().getDefaultDisplay();
		Image image = BestSizeImageSelector.getInstance()
				.chooseBestSize(artistImages, display.getWidth() / 3, display.getHeight() / 3);
		artistImage.setLoadingImageUri(image != null ? image.getUrl() : null);

		genresTagViewAdapter = new TagItemsView.ListAdapterImpl<MusicGenre>(activity,
				new TagItemsView.DataMapper<MusicGenre>() {
			@Override
			public void fillItem(TagItemsView.Item item, MusicGenre genre) {
				item.title = MusicService.GenreNameTranslator.getName(genre);
			}
		}, new OnObjectClickListener<MusicGenre>() {
			@Override
			public void onObjectClick(MusicGenre genre) {
				GenreActivity.start(activity, genre);
			}
		});
		genresTagView.setAdapter(genresTagViewAdapter);
		// Genres are added after the adapter is attached to the view.
		genresTagViewAdapter.addData(artistGenres);

		biographyView.setBioText(artist.getBioText());
	}

	private void initTopTracks() {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		TrackContextMenuHandler trackContextMenuHandler = new TrackContextMenuHandler(getSherlockActivity(), favouritesService, apiService, userService, pureMusicService, true);
		topTracksListAdapter = new TracksListAdapter(getNemoActivity(), trackContextMenuHandler);
		topTracksView.setAdapter(topTracksListAdapter);

		topTracksView.setOnItemClickListener(new OnObjectItemClickListener<Track>(new OnObjectClickListener<Track>() {
			@Override
			public void onObjectClick(Track track) {
				// The whole top-track list is queued and playback starts at the tapped track.
				nowPlayingService.setMediaItemsToPlay(PMTrackMediaItem.getMediaItemsList(tracks), new PMTrackMediaItem(track), ContainerInfo.createPureMusicEmptyContainer());
				NowPlayingActivity.startIfPhoneUi(getActivity());
			}
		}));

		ListAdapterBackgroundFeeder.getInstance(topTracksListAdapter, new DataLoader<Track>() {
			@Override
			public List<Track> loadData() {
				// Fetched only on the first load, so a reload reuses the cached list and the
				// hasMoreTopTracks value from that fetch.
				if (tracks == null) {
					tracks = new ArrayList<Track>(musicService.getArtistTopTracks(artist, TOP_TRACKS_ITEM_COUNT, hasMoreTopTracks));
				}

				// This runs in the loader, so the view changes go through the @UiThread helpers.
				if (hasMoreTopTracks.getValue()) {
					showViewAllTopTracks();
				}
				// With no tracks, the whole section is hidden.
				if (tracks.size() == 0) {
					hideTopTracksViews();
				}
				return tracks;
			}
		}).startLoadingData();
	}

	@UiThread
	void hideTopTracksViews() {
		topTracksSection.setVisibility(View.GONE);
		topTracksView.setVisibility(View.GONE);
	}

	@UiThread
	void showViewAllTopTracks() {
		viewAllTopTracks.setVisibility(View.VISIBLE);
	}

	void initAlbums() {
		NemoGridHandler.getInstance(albumsGrid, NemoGridAdapter.Configuration.getNew(), new AlbumListInteractions(getActivity()))
				.loadDataInBackground(new DataLoader<Album>() {
					@Override
					public List<Album> loadData() {
						// Fetches one more than fits. With 6 placeholders it asks for 7; if 7 come
						// back, "view all" is shown and the list is cut to 6; if none come back,
						// the section is hidden.
						int numAlbumsToShow = albumsGrid.getPlaceholderCount();
						// One extra item tells whether there are more than can be shown
						List<Album> albums = musicService.getArtistAlbums(artist, numAlbumsToShow + 1);
						if (albums.size() > numAlbumsToShow) {
							showViewAllAlbums();
							albums = albums.subList(0, numAlbumsToShow);
						} else if (albums.size() == 0) {
							hideAlbumsViews();
						}
						return albums;
					}
				});
	}

	@UiThread
	void showViewAllAlbums() {
		viewAllAlbums.setVisibility(View.VISIBLE);
	}

	@UiThread
	void hideAlbumsViews() {
		albumsSection.setVisibility(View.GONE);
		albumsGrid.setVisibility(View.GONE);
	}

	private void initSingles() {
		// Same as albums, except each row's content description is the "single" string.
		NemoGridHandler.getInstance(singlesGrid, NemoGridAdapter.Configuration.getNew(), new AlbumListInteractions(getActivity()) {
			@Override
			public void fillRowData(RowData rowData, Album album) {
				rowData.title = album.getName();
				rowData.imageSizeVariants = album.getImages();
				rowData.contentDescription = appContext.getString(R.string.single);
			}
		}).loadDataInBackground(new DataLoader<Album>() {
			@Override
			public List<Album> loadData() {
				// Same one-extra check as albums: more than the placeholder count shows "view all"
				// and trims, and none hides the section.
				int numSinglesToShow = singlesGrid.getPlaceholderCount();
				// One extra item tells whether there are more than can be shown
				List<Album> singles = musicService.getArtistSingles(artist, numSinglesToShow + 1);
				if (singles.size() > numSinglesToShow) {
					showViewAllSingles();
					singles = singles.subList(0, numSinglesToShow);
				} else if (singles.size() == 0) {
					hideSinglesViews();
				}
				return singles;
			}
		});
	}

	@UiThread
	void showViewAllSingles() {
		viewAllSingles.setVisibility(View.VISIBLE);
	}

	@UiThread
	void hideSinglesViews() {
		// Called from onDataFetched when singles are turned off in config, and from the loader
		// when none are found.
		singlesSection.setVisibility(View.GONE);
		singlesGrid.setVisibility(View.GONE);
	}
}
