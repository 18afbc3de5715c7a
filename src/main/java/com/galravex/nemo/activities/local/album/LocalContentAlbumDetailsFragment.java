/*
 * Shows a local album's cover, name, artist and track list, and starts playback from it. fetchData
 * looks up the album by key. onDataFetched then fills the header, builds the track adapter and
 * starts a background loader that stores the album's tracks in the shared tracks field. The
 * shuffle button, a cover tap and a row tap all hand that list to the now-playing service with a
 * container built from albumKey, then open now playing on phone UI. Shuffle stays disabled and
 * half transparent until the data has been fetched.
 */
package com.galravex.nemo.activities.local.album;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.datamodel.localcontent.Album;
import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.galravex.nemo.widget.tracklist.DoubleLineTracksListAdapter;
import com.galravex.nemo.widget.tracklist.LocalContentTracksListAdapter;
import com.melsavia.android.pressevent.OnPressListener;
import com.melsavia.android.pressevent.PressRecognizer;
import com.melsavia.android.widget.list.DataLoader;
import com.melsavia.android.widget.list.ListAdapterBackgroundFeeder;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class LocalContentAlbumDetailsFragment extends BaseLazyFragment implements OnPressListener {
	private final static Logger logger = LoggerFactory.getLogger(LocalContentAlbumDetailsFragment.class);
	
	@FragmentArg(LocalContentAlbumActivity.ALBUM_KEY)
	String albumKey;

	/**
	 * Null until fetchData runs. It stays null when no album matches the key, and initAlbumInfo
	 * and the loader both check for that.
	 */
	Album album;
	
	@Bean
	LocalContentService localContentService;
	
	@Bean
	NowPlayingService nowPlayingService;	
		
	@ViewById
	ImageButton shuffleButton;
	
	@ViewById(resName="albumDetailsTrackListView")
	LinearListWithLoadingView trackListView;
	
	@ViewById(resName="albumDetailsAlbumCover")
	SizeSelectingLoadingImageView albumCover;

	@ViewById(resName="albumDetailsAlbumName")
	TextView albumName;
	
	@ViewById(resName="albumDetailsArtistName")
	TextView artistName;
	
	
    LocalContentTracksListAdapter tracksListAdapter;	
	/**
	 * Starts as an empty list, not null, so click handlers that run before loading simply return.
	 * The background loader replaces it.
	 */
	List<Track> tracks = new ArrayList<Track>();
	
    @AfterViews
    void afterViews() {
        alignTitleToLeftEdgeOfCoverImageOnTablets((ViewGroup)albumCover.getParent(), R.id.titleLayout);        
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.actv_yourmusic_album_details_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Disabled at view creation so shuffle cannot be pressed before the album is fetched;
        // onDataFetched enables it again.
        enableButton(shuffleButton, false);
    }
    
	private void enableButton(ImageButton btn, boolean enable) {
		btn.setEnabled(enable);
		// Alpha 0xFF is fully opaque and 0x7F is 127 of 255, roughly half, to show the disabled
		// state.
		btn.getDrawable().setAlpha(enable ? 0xFF : 0x7F);
	} 
	
	@Click
	void shuffleButtonClicked(View btn) {
		if (tracks == null || tracks.isEmpty())
			return;
		// The container is built from the albumKey argument rather than from the fetched album, so
		// it works even when album is null.
		nowPlayingService.setMediaItemsToPlayShuffle(LCTrackMediaItem.getMediaItemsList(tracks), ContainerInfo.createLocalContentContainerWithAlbumKey(albumKey));
		NowPlayingActivity.startIfPhoneUi(getActivity());
	}	
	
    @Override
    protected void fetchData() {
    		// Only the album is read here. Tracks are loaded later by the background feeder
    		// started in initTrackList.
    		album = localContentService.getAlbumByKey(albumKey);
	}

	@Override
	protected void onDataFetched() {
		initAlbumInfo();
		initTrackList();

		// The button is enabled even if no album was found. Its handler still does nothing while
		// tracks is empty.
		enableButton(shuffleButton, true);
	}

	private void initAlbumInfo() {
		if (album != null) {
			Uri albumUri = album.getArtUri();
			// When the art URI is null or the Uri.EMPTY constant, no image URI is set on the
			// cover.
			if (albumUri != null && albumUri != Uri.EMPTY)
				albumCover.setLoadingImageUri(albumUri.toString());
			
			// PressRecognizer reports press state to onPress, which shades the cover while it is
			// held.
			albumCover.setOnTouchListener(new PressRecognizer(this));
			
			albumName.setText(album.getAlbumName());
			artistName.setText(album.getAlbumArtistName());
		}
	}

	private void initTrackList() {
		// Show order numbers numbers the rows, matching an album's track order.
		tracksListAdapter = new LocalContentTracksListAdapter(getNemoActivity(), DoubleLineTracksListAdapter.Configuration.getNew().setShowOrderNumbers());
		
		trackListView.setAdapter(tracksListAdapter);
		trackListView.setOnItemClickListener(new OnObjectItemClickListener<Track>(
				new OnObjectClickListener<Track>() {
					@Override
					public void onObjectClick(Track track) {
						// A row tap queues the album's whole track list and passes the tapped
						// track as the item to start from.
						nowPlayingService.setMediaItemsToPlay( LCTrackMediaItem.getMediaItemsList(tracks),
								new LCTrackMediaItem(track),
								ContainerInfo.createLocalContentContainerWithAlbumKey(albumKey));
						NowPlayingActivity.startIfPhoneUi(getActivity());
					}
				}));
		
		ListAdapterBackgroundFeeder.getInstance(tracksListAdapter, new DataLoader<Track>() {
			@Override
			public List<Track> loadData() {
				// Without an album, the current list is returned, normally the initial empty one,
				// so the adapter shows no rows.
				if (album == null)
					return tracks;
				// Overwriting the shared field lets the shuffle, cover and row handlers use the
				// loaded tracks.
				tracks = localContentService.getTracksOfAlbum(album.getAlbumKey());
				return tracks;
			}
		}).startLoadingData();
	}
	
	@Click(resName="albumDetailsAlbumCover")
	public void onClickAlbumCover() {
		// Same empty-list guard as shuffle, but it plays in order with no chosen start item.
		if (tracks != null && tracks.size() > 0) {
			nowPlayingService.setMediaItemsToPlay( LCTrackMediaItem.getMediaItemsList(tracks), ContainerInfo.createLocalContentContainerWithAlbumKey(albumKey));
			NowPlayingActivity.startIfPhoneUi(getActivity());
		}	
	}
	
	@Override
	public void onPress(View v, boolean isPressed) {
		// While pressed, the cover is tinted with press_image_shade; on release, the tint is
		// cleared.
		if (isPressed) {
			int color = v.getResources().getColor(R.color.press_image_shade);
			albumCover.setColorFilter(color);
		} else {
			albumCover.clearColorFilter();
		}
	}

}
