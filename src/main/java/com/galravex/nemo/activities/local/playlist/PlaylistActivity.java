/*
 * Shows the tracks of one local playlist and plays them on tap. start packs the playlist id, as a
 * string, and its name into intent extras, which are injected into playlistID and playlistName.
 * onCreate sets the action bar, adapter and click handler, then starts a background load that
 * fills both the adapter and the tracks field. A click queues the contents of the tracks field. Up
 * navigation leads to the music screen on tablets and to the playlists list on phones.
 */
package com.galravex.nemo.activities.local.playlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.local.playlists.PlaylistsActivity_;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.datamodel.localcontent.Playlist;
import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.localtrack.LocalTrackContextAction;
import com.galravex.nemo.widget.contextmenu.localtrack.LocalTrackContextMenuHandler;
import com.galravex.nemo.widget.tracklist.DoubleLineTracksListAdapter;
import com.galravex.nemo.widget.tracklist.LocalContentTracksListAdapter;
import com.melsavia.android.widget.list.BaseListWithLoadingView;
import com.melsavia.android.widget.list.DataLoader;
import com.melsavia.android.widget.list.ListAdapterBackgroundFeeder;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EActivity
public class PlaylistActivity extends BaseNemoActivity {

	private static final String PLAYLIST_ID = "PLAYLIST_ID";
	private static final String PLAYLIST_NAME = "PLAYLIST_NAME";

	@Bean
	LocalContentService localContentService;

	@ViewById
	BaseListWithLoadingView listView;

	@Bean
	protected OnMyDevicesService onMyDevicesService;

	@Extra(PLAYLIST_ID)
	String playlistID;
	@Extra(PLAYLIST_NAME)
	String playlistName;

	LocalContentTracksListAdapter playlistTracksListAdapter;
	/**
	 * Starts as an empty list so the click handler never reads null; the loader replaces it with
	 * the playlist's tracks.
	 */
	List<Track> tracks = new ArrayList<Track>();

	public static void start(Activity fromActivity, Playlist playlist) {
		Intent intent = new Intent(fromActivity, PlaylistActivity_.class);
		// The long id is stored as text and parsed back with Long.parseLong in the loader, for
		// example 42 becomes "42" and then 42 again.
		intent.putExtra(PLAYLIST_ID, String.valueOf(playlist.getId()));
		intent.putExtra(PLAYLIST_NAME, playlist.getPlaylistName());
		fromActivity.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.actv_local_playlist_activity;
	}

	@Override
	protected Intent getUpIntent() {
		Intent upIntent;
		// Tablets go up to the music activity with INITIAL_PAGE set to 0, and phones go up to the
		// playlists activity.
		if (getResources().getBoolean(R.bool.isTablet)) {
			upIntent = new Intent(this, MusicActivity_.class);
			upIntent.putExtra("INITIAL_PAGE", 0);
		} else {
			upIntent = new Intent(this, PlaylistsActivity_.class);
		}
		return upIntent;
	}

	@Override
	protected void afterUp(Intent upIntent) {
		super.afterUp(upIntent);
		onMyDevicesService.setSelectedDeviceAndFolder("THIS_DEVICE", "3");
	}

	@Override
	protected boolean requiresOnlineMode() {
		// The screen reads only local content services, and it reports that it does not need
		// online mode.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init uses the action bar and listView, so it runs only after super.onCreate.
		init();
	}

	void init() {
		getSupportActionBar().setTitle(playlistName);
		getSupportActionBar().setSubtitle(R.string.local_content_tracks_list);

		// The long-press menu on each track offers only the ALBUM action.
		LocalTrackContextMenuHandler localTrackContextMenuHandler = new LocalTrackContextMenuHandler(this, new ContextAction[] { LocalTrackContextAction.ALBUM });
		// Order numbers are shown alongside album and artist so rows reflect their position in the
		// playlist.
		playlistTracksListAdapter = new LocalContentTracksListAdapter(this, DoubleLineTracksListAdapter.Configuration.getNew().setShowOrderNumbers()
				.setShowAlbumAndArtist().showContextMenu(localTrackContextMenuHandler));
		listView.setAdapter(playlistTracksListAdapter);
		listView.setOnItemClickListener(new OnObjectItemClickListener<Track>(new OnObjectClickListener<Track>() {
			@Override
			public void onObjectClick(Track object) {
				// nowPlayingService is inherited from the base activity. The whole playlist is
				// queued with the clicked track as the current item, and the container records the
				// playlist id.
				nowPlayingService.setMediaItemsToPlay(LCTrackMediaItem.getMediaItemsList(tracks), new LCTrackMediaItem(object), ContainerInfo
						.createLocalContentContainerWithPlaylistID(playlistID));
				NowPlayingActivity.startIfPhoneUi(PlaylistActivity.this);
			}
		}));

		// The feeder runs the loader and passes its result to the adapter. The loader also stores
		// that result in tracks, so the click handler queues the same list that is displayed.
		ListAdapterBackgroundFeeder.getInstance(playlistTracksListAdapter, new DataLoader<Track>() {
			@Override
			public List<Track> loadData() {
				localContentService.getPlaylistById(Long.parseLong(playlistID));
				// Parsing succeeds for ids set by start, which always writes a decimal long.
				tracks = localContentService.getPlaylistsTracks(Long.parseLong(playlistID));
				return tracks;
			}
		}).startLoadingData();
	}

}
