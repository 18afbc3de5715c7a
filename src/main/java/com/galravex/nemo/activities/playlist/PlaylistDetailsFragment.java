/*
 * Builds the screen from two fields that fetchData fills, playlist and tracks, after which
 * onDataFetched wires the list, buttons and action bar from them. User actions (play, favourite,
 * download, reorder, remove, rename, delete) read or change those fields; any slow call runs on
 * BackgroundExecutor and comes back through the @UiThread methods, which also guard against a
 * detached activity. Cache and data-fetch events are heard only between onResume and onPause, and
 * they update the states held on the fetched entities in place rather than fetching again. A
 * removed download, by contrast, reloads everything through refreshData.
 */
package com.galravex.nemo.activities.playlist;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.core.ConflictException;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.common.OneButtonEditAlertDialog;
import com.galravex.nemo.activities.common.OneButtonEditAlertDialog_;
import com.galravex.nemo.activities.common.ProgressDialogFragment;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.application.config.FavouritesConfig;
import com.galravex.nemo.application.config.PlaylistsConfig;
import com.galravex.nemo.application.config.ShareConfig;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.datamodel.offlinecache.TrackCacheEntity;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.CacheablePlaylistsService;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.UnplayableTracksHelperService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackCacheEntityMediaItem;
import com.galravex.nemo.services.offlinecache.DataFetchManagerService;
import com.galravex.nemo.services.offlinecache.DataFetchService;
import com.galravex.nemo.services.offlinecache.OfflineCacheService;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.services.offlinecache.OfflineCacheStatusService;
import com.galravex.nemo.util.ShareHelper;
import com.galravex.nemo.widget.contextmenu.track.TrackContextMenuHandler;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener_;
import com.galravex.nemo.widget.customalertdialogs.MessageChangeCallback;
import com.galravex.nemo.widget.tracklist.TracksListAdapter;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.mobeta.android.dslv.DragSortListView;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * One of the user's playlists: its tracks, which play from the tapped one, with shuffle,
 * favourite and download actions, and rename, delete and share in the action bar. While the
 * playlist may be edited, its tracks can be dragged into another order or removed. The playlist
 * comes from the cloud, or from the offline cache when the API is unavailable.
 */
@EFragment
public class PlaylistDetailsFragment extends BaseLazyFragment
		implements OfflineCacheService.CacheStateChangedEventListener, DataFetchService.DataFetchEventListener {

	// The activity's own menu items take the ids 1 to 3 (search, help, settings).
	private static final int ACTION_RENAME_ID = 4;
	private static final int ACTION_DELETE_ID = 5;
	private static final int ACTION_SHARE_ID = 6;

	/**
	 * Replaced by the fetched playlist's name in onDataFetched and by a new name after a rename;
	 * it is shown as the action bar subtitle and pre-fills the rename dialog.
	 */
	@FragmentArg("PLAYLIST_NAME")
	String title;

	/**
	 * The only key fetchData uses to look up the playlist.
	 */
	@FragmentArg("PLAYLIST_ID")
	String playlistId;

	@Inject
	PlaylistsConfig playlistsConfig;

	@Inject
	FavouritesConfig favouritesConfig;

	@Inject
	ShareConfig shareConfig;

	@Bean
	UnplayableTracksHelperService unplayableTracksHelperService;

	@Bean
	APIService apiService;

	@Bean
	NowPlayingService nowPlayingService;

	@Bean
	ShareHelper shareHelper;

	@Bean
	PureMusicService pureMusicService;

	@Bean
	OfflineCacheStatusService offlineCacheStatusService;

	@Bean
	CacheablePlaylistsService cacheablePlaylistsService;

	@Bean
	DataFetchManagerService dataFetchManagerService;

	@Bean
	UserService userService;

	@Bean
	FavouritesService favouritesService;

	@Bean
	OfflineCacheService offlineCacheService;

	@ViewById
	ImageButton shuffleButton;

	@ViewById
	ImageButton favouriteButton;

	/**
	 * Shows the download state of the playlist; a tap downloads it or removes the download.
	 */
	@ViewById
	ImageView cacheButton;

	@ViewById
	TextView emptyView;

	@ViewById
	DragSortListView listView;

	/**
	 * Null until fetched, and when no such playlist is found.
	 */
	PlaylistCacheEntity playlist;

	/**
	 * Owned by this fragment and never null: fetchData replaces it with a fresh copy, drag and
	 * remove edit it in place, and track cache events update its entries in place.
	 */
	List<TrackCacheEntity> tracks = new ArrayList<TrackCacheEntity>();

	/**
	 * Created anew by initTracksList each time data has been fetched.
	 */
	TracksListAdapter tracksAdapter;

	/**
	 * One instance is shared by download, rename and delete, and each of them hides it through
	 * dismissProgressDialog.
	 */
	private final ProgressDialogFragment progressDialog = new ProgressDialogFragment();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called and the rename, delete and share items
		// never appear.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while resumed and removed in onPause as a pair, so events that come
		// while paused are not seen here.
		offlineCacheService.addEventListener(this);
		dataFetchManagerService.addEventListener(this);
	}

	@Override
	public void onPause() {
		offlineCacheService.removeEventListener(this);
		dataFetchManagerService.removeEventListener(this);
		super.onPause();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.actv_playlist_details_fragment;
	}

	@Override
	protected void fetchData() {
		// A null playlist leaves no tracks to ask for, so the list becomes empty rather than null.
		PlaylistCacheEntity fetchedPlaylist = cacheablePlaylistsService.getPlaylistById(playlistId);
		List<TrackCacheEntity> fetchedTracks = fetchedPlaylist != null
				? cacheablePlaylistsService.getTracksCacheStateFromPlaylist(fetchedPlaylist) : null;
		// Both fields are set only after both lookups, and the tracks are copied into a new list
		// that this fragment may then reorder and shrink.
		playlist = fetchedPlaylist;
		tracks = fetchedTracks != null ? new ArrayList<TrackCacheEntity>(fetchedTracks) : new ArrayList<TrackCacheEntity>();
	}

	@Override
	protected void onDataFetched() {
		if (playlist != null) {
			// Without a fetched playlist, the name from the argument is kept.
			title = playlist.getName();
		}
		// initTracksList must run before updateTracksAdapterData, which uses the adapter that it
		// creates, and the title is set above, before updateActionBar shows it.
		initTracksList();
		initButtons();
		updateActionBar();
		updateActionBarItemsVisibility();
		updateTracksAdapterData();
		// False means the button's state is only shown, with no error toast.
		updateFavouriteButton(false);
		updateHeaderCacheStateInfo();
	}

	private void initTracksList() {
		TrackContextMenuHandler trackContextMenuHandler = new TrackContextMenuHandler(getSherlockActivity(),
				favouritesService, apiService, userService, pureMusicService, true);
		tracksAdapter = new TracksListAdapter(getNemoActivity(), trackContextMenuHandler);
		listView.setAdapter(tracksAdapter);
		listView.setEmptyView(emptyView);
		// The empty text tells a playlist with no tracks apart from one that was not found.
		emptyView.setText(playlist != null ? R.string.you_can_add_tracks : R.string.unknown_playlist);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds the entries of tracks, so the cast holds; a tap on an
				// unplayable track does nothing.
				TrackCacheEntity track = (TrackCacheEntity) tracksAdapter.getItem(position);
				if (UnplayableTracksHelperService.isTrackPlayable(track)) {
					play(new PMTrackCacheEntityMediaItem(track), false);
				}
			}
		});

		// Whether the list can be edited is decided once per fetch, and the drop and remove
		// listeners are only installed when it can.
		boolean editable = isPlaylistEditable();
		listView.setDragEnabled(editable);
		if (editable) {
			listView.setDropListener(new DragSortListView.DropListener() {
				@Override
				public void drop(int from, int to) {
					if (from != to) {
						// The target index applies after the removal: with [A,B,C,D], drop(0,2)
						// removes A to give [B,C,D], then inserts it at 2, giving [B,C,A,D].
						tracks.add(to, tracks.remove(from));
						updatePlaylist();
					}
				}
			});
			listView.setRemoveListener(new DragSortListView.RemoveListener() {
				@Override
				public void remove(int which) {
					// Only the local list is changed here; updatePlaylist shows the result and
					// stores it.
					tracks.remove(which);
					updatePlaylist();
				}
			});
		}
	}

	private void initButtons() {
		shuffleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With shuffle on, the first item is not used, so null is passed.
				play(null, true);
			}
		});
		favouriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFavourite();
			}
		});
		cacheButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCacheButtonClick();
			}
		});
	}

	/**
	 * Edits need the API, the config's permission and a playlist the user may change.
	 */
	private boolean isPlaylistEditable() {
		return playlist != null && !playlist.getReadOnly() && apiService.isAvailable()
				&& playlistsConfig.isPlaylistsEditingEnabled();
	}

	/**
	 * Only downloaded tracks play while the API is unavailable.
	 * 
	 * @param firstItem the item to start with, or null for the start of the playlist
	 */
	private void play(MediaItem firstItem, boolean shuffle) {
		// Without a playlist or tracks there is nothing to queue, and the player is not opened.
		if (playlist == null || tracks.isEmpty()) {
			return;
		}
		// The second argument is true exactly when the API is unavailable.
		List<MediaItem> mediaItems = PMTrackCacheEntityMediaItem.getMediaItemsList(tracks, !apiService.isAvailable());
		ContainerInfo containerInfo = ContainerInfo.createPureMusicContainerWithPlaylistID(playlist.getPlaylistID());
		// Shuffle is checked first; a tapped track starts playback from itself, and with neither
		// the queue starts at the top.
		if (shuffle) {
			nowPlayingService.setMediaItemsToPlayShuffle(mediaItems, containerInfo);
		} else if (firstItem != null) {
			nowPlayingService.setMediaItemsToPlay(mediaItems, firstItem, containerInfo);
		} else {
			nowPlayingService.setMediaItemsToPlay(mediaItems, containerInfo);
		}
		// On tablets the player is already on screen, so the user is told instead.
		if (getResources().getBoolean(R.bool.isTablet)) {
			showAddedToQueueToast();
		} else {
			NowPlayingActivity.startIfPhoneUi(getActivity());
		}
	}

	/*-------------- Favourite ---------------*/

	private void toggleFavourite() {
		// The new state is shown at once, and the button stays disabled until
		// updateFavouriteButton runs, so a second tap cannot start another switch meanwhile.
		favouriteButton.setSelected(!favouritesService.isPlaylistFavourite(playlist));
		favouriteButton.setEnabled(false);
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					favouritesService.toggleFavouritePlaylist(playlist);
					// Either way, the state is read again from the service, so a failed switch
					// shows the old state again, and only the failure brings a toast.
					updateFavouriteButton(false);
				} catch (Exception e) {
					logger.error("Toggling favourite playlist failed", e);
					updateFavouriteButton(true);
				}
			}
		});
	}

	/**
	 * @param error true after a failed switch, which the user is told of; the state is read again
	 *        either way
	 */
	@UiThread
	void updateFavouriteButton(boolean error) {
		// Hidden without a playlist, the API, a logged-in user or the config's permission, and
		// then it is not enabled again.
		boolean visible = playlist != null && apiService.isAvailable() && userService.isLoggedIn()
				&& favouritesConfig.isFavouritesEditingEnabled();
		favouriteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			favouriteButton.setSelected(favouritesService.isPlaylistFavourite(playlist));
			favouriteButton.setEnabled(true);
		}
		if (error) {
			showErrorMessage(getString(R.string.error_occured));
		}
	}

	/*-------------- Download ---------------*/

	/**
	 * A downloaded or scheduled playlist has its download removed; any other is downloaded,
	 * after the user allows mobile data when downloads are set to Wi-Fi only.
	 */
	private void onCacheButtonClick() {
		if (playlist == null) {
			return;
		}
		// Any state other than none counts as downloaded or scheduled.
		if (playlist.getCacheState() != OfflineCacheState.CACHE_STATE_NONE) {
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					// The removal runs off the UI thread, and the whole playlist is then reloaded
					// so the states shown are read again.
					offlineCacheService.removePlaylistFromCache(playlist);
					refreshData();
				}
			});
		} else if (dataFetchManagerService.isInNotValidWifiState()) {
			showNotValidNetworkStateDialog();
		} else {
			addPlaylistToCache();
		}
	}

	private void addPlaylistToCache() {
		// The progress dialog is hidden on every path below: after the early return, and at the
		// end after success or either caught exception.
		progressDialog.show(getFragmentManager(), null);
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Nothing is scheduled without a streamable track, or beyond the offline track limit.
					if (!offlineCacheService.canDownloadAnyTracksFromList(tracks)
							|| !offlineCacheService.canDownloadMoreTracks(tracks)) {
						showErrorMessage(getString(R.string.download_error));
						dismissProgressDialog();
						return;
					}
					// Scheduling the download is followed by a redraw of the header to show the
					// new state.
					offlineCacheService.addPlaylistToCache(playlist, tracks);
					updateHeaderCacheStateInfo();
				} catch (ConflictException e) {
					logger.warn("Download not allowed, too many devices", e);
					showDevicesLimitExceededDialog();
				} catch (OfflineCacheStatusService.OfflineCacheNotAccessibleForDeviceException e) {
					logger.warn("Download not allowed by the server", e);
					showOfflineCacheServerProblemDialog();
				}
				dismissProgressDialog();
			}
		});
	}

	@UiThread
	void showNotValidNetworkStateDialog() {
		AlertDialogWithButtonsClickListener dialog = AlertDialogWithButtonsClickListener_.builder()
				.message(getString(R.string.my_downloads_enablealways_confirm)).build();
		dialog.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// Downloads may use mobile data from now on ("Wi-Fi only" off).
				dataFetchManagerService.setNetworkTypeSetting(false);
				// The Wi-Fi check is not made again, as the setting has just been turned off.
				addPlaylistToCache();
			}
		});
		dialog.show(getFragmentManager(), null);
	}

	@UiThread
	void showDevicesLimitExceededDialog() {
		AlertDialogWithButtonsClickListener_.builder().message(getString(R.string.offline_devices_limit_exceeded)).build()
				.show(getFragmentManager(), null);
	}

	@UiThread
	void showOfflineCacheServerProblemDialog() {
		AlertDialogWithButtonsClickListener_.builder().message(getString(R.string.offline_cache_server_problem)).build()
				.show(getFragmentManager(), null);
	}

	/**
	 * The button shows the playlist's download state; while it downloads, the badge animates.
	 */
	@UiThread
	void updateHeaderCacheStateInfo() {
		// Hidden without a playlist or when offline caching is disabled.
		boolean visible = playlist != null && offlineCacheStatusService.isOfflineCacheEnabled();
		cacheButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			OfflineCacheState state = playlist.getCacheState();
			// A badge of 0 means the state has no badge of its own, so the plain download icon is
			// shown.
			int badge = OfflineCacheState.cacheStateBadges.get(state);
			cacheButton.setImageResource(badge != 0 ? badge : R.drawable.download_small);
			cacheButton.setContentDescription(getString(OfflineCacheState.cacheStateDescs.get(state)));
			// The badge animates only when the playlist is in the running state and the fetch
			// service is actually working; otherwise it stays still.
			setCacheButtonInRunningState(state == OfflineCacheState.CACHE_STATE_RUNNING && dataFetchManagerService.isDataFetchServiceWorking());
		}
	}

	@UiThread
	void setCacheButtonInRunningState(boolean isRunning) {
		// Reads the drawable set by setImageResource above; only an animated badge can be started
		// or stopped, and other drawables are left alone.
		Drawable badge = cacheButton.getDrawable();
		if (badge instanceof AnimationDrawable) {
			if (isRunning) {
				((AnimationDrawable) badge).start();
			} else {
				((AnimationDrawable) badge).stop();
			}
		}
	}

	@Override
	public void onPlaylistCacheStateChanged(String changedPlaylistId, OfflineCacheState cacheState) {
		// Events for other playlists are ignored; the state is stored on the entity, so later
		// redraws show it too.
		if (playlist != null && playlist.getPlaylistID().equals(changedPlaylistId)) {
			playlist.setCacheState(cacheState);
			updateHeaderCacheStateInfo();
		}
	}

	@Override
	public void onTrackCacheStateChanged(String changedPlaylistId, String merchantTrackId, OfflineCacheState cacheState) {
		if (playlist != null && playlist.getPlaylistID().equals(changedPlaylistId)) {
			// Every entry with the same merchant id is updated, so a track that appears twice
			// changes in both places.
			for (TrackCacheEntity track : tracks) {
				if (track.getMerchantTrackID().equals(merchantTrackId)) {
					track.setCacheState(cacheState);
				}
			}
			updateTracksAdapterData();
		}
	}

	@Override
	public void onDataFetchStarted() {
		// The start and end of a fetch, with or without error, change only whether the badge
		// animates, so the header is redrawn.
		updateHeaderCacheStateInfo();
	}

	@Override
	public void onDataFetchCompleted() {
		updateHeaderCacheStateInfo();
	}

	@Override
	public void onDataFetchCompletedWithError(int errorType) {
		updateHeaderCacheStateInfo();
	}

	/*-------------- Tracks ---------------*/

	@UiThread
	void updateTracksAdapterData() {
		// The adapter gets its own copy, typed as Track since TrackCacheEntity is one, so later
		// edits to tracks do not change it until this runs again.
		tracksAdapter.updateData(new ArrayList<Track>(tracks));
	}

	/**
	 * Shows the edited order at once and stores it in the background.
	 */
	@UiThread
	void updatePlaylist() {
		// The new order is shown before it is stored.
		updateTracksAdapterData();
		// Taken on the UI thread before the background task, so it holds the order as it stood at
		// this edit even if further edits follow; each edit sends the whole list.
		final List<Track> newTracks = new ArrayList<Track>(tracks);
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				cacheablePlaylistsService.updatePlaylist(playlist, newTracks);
			}
		});
	}

	/**
	 * Loads the playlist and its tracks again.
	 */
	@UiThread
	void refreshData() {
		loadData();
	}

	/*-------------- Action bar ---------------*/

	@UiThread
	void updateActionBar() {
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		// The title, which is the playlist's name once fetched, is shown as the subtitle.
		actionBar.setSubtitle(title);
	}

	@UiThread
	void updateActionBarItemsVisibility() {
		// Makes onPrepareOptionsMenu run again, so the items are shown or hidden for the fetched
		// playlist.
		getSherlockActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// All three items are always added and never shown as actions; onPrepareOptionsMenu
		// decides which are visible.
		menu.add(Menu.NONE, ACTION_RENAME_ID, Menu.NONE, R.string.rename).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(Menu.NONE, ACTION_DELETE_ID, Menu.NONE, R.string.delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(Menu.NONE, ACTION_SHARE_ID, Menu.NONE, R.string.share).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		boolean editable = isPlaylistEditable();
		// Rename and delete follow the same rule as dragging and removing tracks.
		menu.findItem(ACTION_RENAME_ID).setVisible(editable);
		menu.findItem(ACTION_DELETE_ID).setVisible(editable);
		// Sharing needs at least one track and the API, but not editing rights.
		menu.findItem(ACTION_SHARE_ID).setVisible(playlist != null && !tracks.isEmpty() && apiService.isAvailable()
				&& shareConfig.isSharingEnabled());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case ACTION_RENAME_ID:
				showRenameDialog();
				return true;
			case ACTION_DELETE_ID:
				showDeleteDialog();
				return true;
			case ACTION_SHARE_ID:
				// The whole track list is shared, in its current order.
				shareHelper.shareTracks(getActivity(), tracks);
				return true;
		}
		// Other ids, such as the activity's own items, go to the base class.
		return super.onOptionsItemSelected(item);
	}

	private void showRenameDialog() {
		OneButtonEditAlertDialog dialog = OneButtonEditAlertDialog_.builder()
				.dialogTitle(getString(R.string.enter_playlist_name)).message(title).build();
		dialog.setMessageChangedCallback(new MessageChangeCallback() {
			@Override
			public void onMessageChanged(final String newName) {
				progressDialog.show(getFragmentManager(), null);
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							cacheablePlaylistsService.renamePlaylist(playlist, newName);
							// Only after a successful rename does the title change; a failure
							// leaves it and shows a toast, and the progress dialog closes either
							// way.
							afterPlaylistRenamed(newName);
						} catch (Exception e) {
							logger.error("Renaming playlist failed", e);
							showErrorMessage(getString(R.string.error_occured));
						}
						dismissProgressDialog();
					}
				});
			}
		});
		dialog.show(getFragmentManager(), null);
	}

	private void showDeleteDialog() {
		AlertDialogWithButtonsClickListener dialog = AlertDialogWithButtonsClickListener_.builder()
				.message(getString(R.string.delete_playlist_confirm)).build();
		dialog.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				progressDialog.show(getFragmentManager(), null);
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							// A failure returns before afterPlaylistDeleted, so the screen stays
							// open; on success the dialog is dismissed before the activity is
							// closed.
							cacheablePlaylistsService.deletePlaylist(playlist);
						} catch (Exception e) {
							logger.error("Deleting playlist failed", e);
							showErrorMessage(getString(R.string.error_occured));
							dismissProgressDialog();
							return;
						}
						dismissProgressDialog();
						afterPlaylistDeleted();
					}
				});
			}
		});
		dialog.show(getFragmentManager(), null);
	}

	@UiThread
	void afterPlaylistRenamed(String newPlaylistName) {
		// Kept so that the subtitle and any later rename dialog show the new name.
		title = newPlaylistName;
		updateActionBar();
	}

	/**
	 * Nothing is left to show, so the screen closes.
	 */
	@UiThread
	void afterPlaylistDeleted() {
		// Background work can end after the fragment has left its activity, which is then null.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@UiThread
	void dismissProgressDialog() {
		// Dismissed only if shown; state loss is allowed because this may run after the activity
		// has saved its state.
		if (progressDialog.isAdded()) {
			progressDialog.dismissAllowingStateLoss();
		}
	}

	@UiThread
	void showErrorMessage(String msg) {
		// Skipped when the fragment no longer has an activity to show the toast in.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	@UiThread
	void showAddedToQueueToast() {
		// Same guard as showErrorMessage, since play can be followed by leaving the screen.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), R.string.playlist_added_to_queue, Toast.LENGTH_SHORT).show();
		}
	}
}
