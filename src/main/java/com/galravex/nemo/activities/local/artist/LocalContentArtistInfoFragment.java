/*
 * Builds an artist page with a cover, a short top-tracks list and a short albums grid. fetchData
 * resolves the artist name, looking it up through the album key when no name was given, and
 * onDataFetched fills the views only while attached to an activity. The track and album loaders
 * store their results in the tracks and albums fields, and each shows or hides its "view all" link
 * depending on whether more items exist than fit. The click handlers use those fields to start
 * playback or to open the full TracksActivity or AlbumsActivity list. A cover image and press
 * shading appear only when an album was resolved from albumKey.
 */
package com.galravex.nemo.activities.local.artist;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.local.albums.AlbumsActivity;
import com.galravex.nemo.activities.local.listinteractions.LocalAlbumListInteractions;
import com.galravex.nemo.activities.local.tracks.TracksActivity;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.datamodel.localcontent.Album;
import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;
import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.galravex.nemo.widget.image.LoadingImageView;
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
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment with artist/album information including top tracks, all albums.
 * 
 * 
 */
@EFragment
public class LocalContentArtistInfoFragment extends BaseLazyFragment implements OnPressListener {

    private static final Logger logger = LoggerFactory.getLogger(LocalContentArtistInfoFragment.class);

    @ViewById
    ViewGroup topTracksSection;
    @ViewById
    TextView viewAllTopTracks;
    @ViewById
    LinearListWithLoadingView topTracksListView;
    
    LocalContentTracksListAdapter topTracksListAdapter;
    
    /**
     * The top-tracks list shows at most four tracks; a fifth one makes the "view all" link appear.
     */
    private final int TOP_TRACKS_ITEM_COUNT = 4;
    /**
     * Filled in initAlbumList from the grid's placeholder count, so the grid shows as many albums
     * as it has placeholders.
     */
    private int TOP_ALBUMS_ITEM_COUNT;

    @ViewById
    ViewGroup albumsSection;
    @ViewById
    TextView viewAllAlbums;
    @ViewById
    ExpandedGridWithLoadingView albumsGrid;

    @ViewById(resName = "artistDetailsArtistCover")
    LoadingImageView artistCover;

    @ViewById(resName = "artistDetailsArtistName")
    TextView artistNameView;

    @Bean
    NowPlayingService nowPlayingService;

    @Bean
    LocalContentService localContentService;

    @FragmentArg("ARTIST_NAME")
    String artistName;

    /**
     * Optional; when set without an artist name, fetchData derives the name from this album. It is
     * also handed to ContainerInfo for playback, and may be null there.
     */
    @FragmentArg("ALBUM_KEY")
    String albumKey;
    
    /**
     * Replaced by the track loader, and after trimming holds at most four tracks, which are
     * exactly what both play handlers queue.
     */
    List<Track> tracks = new ArrayList<Track>();
    List<Album> albums = new ArrayList<Album>();

    /**
     * Non-null only when fetchData looked the album up by albumKey; initArtistInfo uses it for the
     * cover.
     */
    Album album;

    @Override
    protected int getLayoutId() {
        return R.layout.actv_local_artist_info_fragment;
    }

    @Override
    protected void fetchData() {
        // A given artist name wins over albumKey, so album stays null and no cover is loaded; with
        // neither argument set the fragment fails here.
        if (artistName == null) {
            if (albumKey != null) {
                album = localContentService.getAlbumByKey(albumKey);
                // The album's artist becomes the page's artist for every later query.
                artistName = album.getAlbumArtistName();
            } else {
                throw new RuntimeException("artistName or albumKey must be set!");
            }
        }

    }

    @Override
    protected void onDataFetched() {
        // we only want to show this fragment when it is attached to activity
        if (getActivity() == null) {
            return;
        }
        // The grid gets an adapter before the artist check, so it is never left without one.
        albumsGrid.setAdapter(new NemoGridAdapter(getActivity(), null));
        if (artistName != null) {
            artistNameView.setText(artistName);
            initArtistInfo();
            initTopTracksList();
            initAlbumList();
        }
    }

    @Click(resName = { "viewAllTopTracks", "viewAllAlbums", "viewAllSingles" })
    void onButton(View v) {
        // The two checks are independent; a click on viewAllSingles matches neither id and does
        // nothing.
        if (v.getId() == R.id.viewAllTopTracks) {
        	TracksActivity.start(getActivity(), artistName);
        }
        if (v.getId() == R.id.viewAllAlbums) {
        	AlbumsActivity.start(getActivity(), artistName);
        }
    }

    private void initTopTracksList() {
    	topTracksListAdapter = new LocalContentTracksListAdapter(getNemoActivity(), DoubleLineTracksListAdapter.Configuration.getNew()
                .setShowAlbumAndArtist(), new LocalContentTracksListAdapter.LocalContentTrackDataMapper(true, false), 0);
    	topTracksListView.setAdapter(topTracksListAdapter);
    	topTracksListView.setOnItemClickListener(new OnObjectItemClickListener<Track>(
    			new OnObjectClickListener<Track>() {
    				@Override
    				public void onObjectClick(Track item) {
    					// Queues the whole loaded list and starts at the tapped track.
    					nowPlayingService.setMediaItemsToPlay(LCTrackMediaItem.getMediaItemsList(tracks),
    							new LCTrackMediaItem(item),
    							ContainerInfo.createLocalContentContainerWithAlbumKey(albumKey));
    					NowPlayingActivity.startIfPhoneUi(getActivity());
    				}
    			}));
    	
    	ListAdapterBackgroundFeeder
    			.getInstance(topTracksListAdapter, new DataLoader<Track>() {
    				@Override
    				public List<Track> loadData() {
    					tracks = localContentService.getTracksOfArtist(artistName);
    					// Example: with 3 tracks the link is hidden and all 3 are shown unsorted;
    					// with 7 it is shown, the first 4 are kept and then sorted with the track
    					// order comparator.
    					if (tracks.size() <= TOP_TRACKS_ITEM_COUNT) {
    						hideViewAllTopTracks();
    					} else {
    						showViewAllTopTracks();
    						// subList returns a view, so the sort below reorders the first four
    						// entries of the list the service returned.
    						tracks = tracks.subList(0, TOP_TRACKS_ITEM_COUNT);
    						Collections.sort(tracks, Track.getOrderComparator());
    					}
    					return tracks;
    				}
    			})
    			.startLoadingData();
    }
    
    @UiThread
    void showViewAllTopTracks()
    {
        viewAllTopTracks.setVisibility(View.VISIBLE);
    }
    
    @UiThread
    void hideViewAllTopTracks()
    {
        viewAllTopTracks.setVisibility(View.GONE);
    }
    
    @UiThread
    void hideTopTracksViews()
    {
        topTracksSection.setVisibility(View.GONE);
        topTracksListView.setVisibility(View.GONE);
    }
    
    private void initAlbumList() {
    	// Read before the loader starts, so the cut-off is fixed for this load.
    	TOP_ALBUMS_ITEM_COUNT = albumsGrid.getPlaceholderCount();
    	NemoGridHandler
		    	.getInstance(albumsGrid, new LocalAlbumListInteractions(getActivity()))
		    	.loadDataInBackground(new DataLoader<Album>()
		    	{
		    		@Override
		    		public List<Album> loadData()
		    		{
		    		    albums = localContentService.getArtistAlbums(artistName);
		    	        // Example: with 6 placeholders and 9 albums, the link is shown and the
		    	        // first 6 albums are kept; with 6 or fewer albums the link is hidden.
		    	        if (albums.size() <= TOP_ALBUMS_ITEM_COUNT) {
		                    hideViewAllAlbums();
		                } else {
		                    showViewAllAlbums();
		                    albums = albums.subList(0, TOP_ALBUMS_ITEM_COUNT);
		                }
		                return albums;
		    		}
		    	});
    }
    
    @UiThread
    void hideViewAllAlbums()
    {
        viewAllAlbums.setVisibility(View.GONE);
    }
    @UiThread
    void showViewAllAlbums()
    {
        viewAllAlbums.setVisibility(View.VISIBLE);
    }
    
    @UiThread
    void hideAlbumsViews()
    {
        albumsSection.setVisibility(View.GONE);
        albumsGrid.setVisibility(View.GONE);
    }

    private void initArtistInfo() {
        if (album != null) {
            Uri albumArt = album.getArtUri();
            // Art is requested only for a non-null URI that is not the Uri.EMPTY instance.
            if (!(albumArt == null || albumArt == Uri.EMPTY)) {
                artistCover.setLoadingImageUri(albumArt.toString());
            }
            // Wires press feedback through onPress; this happens only when an album was resolved.
            artistCover.setOnTouchListener(new PressRecognizer(this));
        }
    }

    @Click(resName = "artistDetailsArtistCover")
    public void onClickArtistCover() {
        // Does nothing until the track loader has produced at least one track; it then plays the
        // loaded tracks from the start.
        if (tracks != null && tracks.size() > 0) {
            nowPlayingService.setMediaItemsToPlay(LCTrackMediaItem.getMediaItemsList(tracks),
                    ContainerInfo.createLocalContentContainerWithAlbumKey(albumKey));
            NowPlayingActivity.startIfPhoneUi(getActivity());
        }
    }

    @Override
    public void onPress(View v, boolean isPressed) {
        if (isPressed) {
            // Shades the cover while it is held down and clears the shade on release.
            int color = v.getResources().getColor(R.color.press_image_shade);
            artistCover.setColorFilter(color);
        } else {
            artistCover.clearColorFilter();
        }
    }

}
