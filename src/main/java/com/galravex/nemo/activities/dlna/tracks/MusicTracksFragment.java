/*
 * Shows the tracks of one media-server container as an endlessly paging list and hands a tapped
 * track to the now-playing service. Once the views are bound, initAllTracksList wraps a two-line
 * track adapter in an endless adapter whose loader fetches pages of PAGE_SIZE audio items. On the
 * first page load the loader looks up the container from the server UDN and container ID fragment
 * arguments and caches it in mediaServerContainer. The item click listener reads that cached
 * container to build the play queue.
 */
package com.galravex.nemo.activities.dlna.tracks;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.dlna.BaseMediaServerContainersFragment;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaServerTrackMediaItem;
import com.galravex.nemo.widget.tracklist.DoubleLineTracksListAdapter;
import com.galravex.nemo.widget.tracklist.MediaServerTracksEndlessListAdapter;
import com.galravex.nemo.widget.tracklist.MediaServerTracksListAdapter;
import com.melsavia.android.widget.list.BaseListWithLoadingView;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.upnp.service.cd.CDAudioItem;

import java.util.List;

@EFragment(resName = "actv_local_all_tracks_activity")
public class MusicTracksFragment extends BaseMediaServerContainersFragment {

	@Bean
	MediaServersCollection mediaServersCollection;
	
	@Bean
	NowPlayingService nowPlayingService;
	
	@FragmentArg("ID")
	String containerId;
	
	@FragmentArg("UDN")
	String mediaServerUdn;

	@ViewById
	BaseListWithLoadingView listView;
	
	/**
	 * Stays null until a loadData call resolves it; if the lookup finds nothing, it stays null and
	 * the lookup is tried again on the next page load.
	 */
	MediaServerContainer mediaServerContainer = null;
	
	MediaServerTracksListAdapter tracksListAdapter;
	
	/**
	 * The same value goes to each loader request and to the endless adapter, so both work with 100
	 * items per page.
	 */
	private static int PAGE_SIZE = 100;
	
	@AfterViews
	void afterViews() {
		initAllTracksList();
	}
	
	private void initAllTracksList(){
		
		tracksListAdapter = 
				new MediaServerTracksListAdapter((BaseNemoActivity) getActivity(), 
						DoubleLineTracksListAdapter.Configuration.getNew().setShowAlbumAndArtist());

		MediaServerTracksEndlessListAdapter endlessListAdapter =  
				new MediaServerTracksEndlessListAdapter(getActivity(), tracksListAdapter, new PageableDataLoader<CDAudioItem>() {
					@Override
					public List<CDAudioItem> loadData(int pageNo) {
						// the container is resolved lazily on the first page load
						if (mediaServerContainer == null){
							mediaServerContainer = mediaServersCollection.getMediaServerContainer(mediaServerUdn, containerId);
						}
						// With no container found, the loader returns null rather than a list.
						return mediaServerContainer != null ? mediaServerContainer.getChildrenAudioItemsPage(pageNo, PAGE_SIZE) : null;
					}
		}, PAGE_SIZE);
		
		listView.setAdapter(endlessListAdapter);
		
		listView.setOnItemClickListener(new OnObjectItemClickListener<com.calnevia.upnp.service.cd.CDAudioItem>(new OnObjectClickListener<CDAudioItem>() {			
			@Override
			public void onObjectClick(CDAudioItem track) {
				// Queues every child audio item of the container, not only the loaded pages, sets
				// the tapped track as the item to play, and tags the queue with the server UDN and
				// container ID.
				nowPlayingService.setMediaItemsToPlay(
						MediaServerTrackMediaItem.getMediaItemsList(mediaServerContainer, mediaServerContainer.getChildrenAudioItems()), 
						new MediaServerTrackMediaItem(mediaServerContainer, track), 
						ContainerInfo.createMediaServerContainer(mediaServerUdn, containerId));
				NowPlayingActivity.startIfPhoneUi(getActivity());
			}
		}));
	}
}
