/*
 * Shows a list of local tracks, either all of them or those of one artist, and starts playback of
 * that list from the tapped track. afterViews sets the empty-view text, a context menu offering
 * the album action, the adapter and the click handler. It then starts a feeder whose loader fills
 * the shared tracks field. The click handler later reads that same field, so the play queue
 * matches the last loaded list.
 */
package com.galravex.nemo.activities.local.tracks;

import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;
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

@EFragment(resName="actv_local_all_tracks_activity")
public class TracksFragment extends BaseNemoFragment {

	public static final String ARTIST_NAME = "ARTIST_NAME";
	
	@FragmentArg(ARTIST_NAME)
	String artistName;

	@Bean
	LocalContentService localContentService;

	@Bean
	NowPlayingService nowPlayingService;
	
	@ViewById(R.id.listView)
	BaseListWithLoadingView listView;
	
	LocalContentTracksListAdapter tracksListAdapter;

	/**
	 * Starts as an empty list rather than null, so it is never null when the click handler reads
	 * it.
	 */
	List<Track> tracks = new ArrayList<Track>();
	
	@AfterViews
	void afterViews() {
		initAllTracksList();
	}

	private void initAllTracksList() {
		
		((TextView) listView.getEmptyView()).setText(R.string.no_content_available);
		
		// Only the album action is offered in each row's context menu.
		LocalTrackContextMenuHandler localTrackContextMenuHandler = new LocalTrackContextMenuHandler(
				getSherlockActivity(),
				new ContextAction[]{LocalTrackContextAction.ALBUM});
		
		// The cast assumes the host activity is a BaseNemoActivity.
		tracksListAdapter = new LocalContentTracksListAdapter((BaseNemoActivity) getActivity(), 
				DoubleLineTracksListAdapter.Configuration.getNew()
				.setShowAlbumAndArtist()
				.showContextMenu(localTrackContextMenuHandler));
		listView.setAdapter(tracksListAdapter);
		
		listView.setOnItemClickListener(new OnObjectItemClickListener<Track>(new OnObjectClickListener<Track>() {

			@Override
			public void onObjectClick(Track object) {
				
				// The queue holds every loaded track and playback starts at the tapped one. The
				// container records the artist when one is set, and all tracks otherwise.
				nowPlayingService.setMediaItemsToPlay(
						LCTrackMediaItem.getMediaItemsList(tracks), 
						new LCTrackMediaItem(object), 
						artistName != null? 
								ContainerInfo.createLocalContentContainerWithArtistName(artistName)
								: ContainerInfo.createLocalContentContainerWithAllTracks());
				
				NowPlayingActivity.startIfPhoneUi(getActivity());
			}
		}));
		
		ListAdapterBackgroundFeeder.getInstance(tracksListAdapter, new DataLoader<Track>() {

			@Override
			public List<Track> loadData() {
				// For example, with artistName null this calls getAllTracks, and with a name it
				// calls getTracksOfArtist. The result replaces the field, so later clicks use it.
				tracks = artistName != null? 
						localContentService.getTracksOfArtist(TracksFragment.this.artistName)
						: localContentService.getAllTracks();
				return tracks;
			}
		}).startLoadingData();

	}
}
