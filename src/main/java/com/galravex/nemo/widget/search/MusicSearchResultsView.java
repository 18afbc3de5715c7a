/*
 * Shows MusicService search results as three grid rows (tracks, artists and albums) under a music
 * header. It follows the same order as LocalSearchResultsView: setupRows and setupListInteractions
 * must run before submitQuery, since loadData uses the rows and interaction objects they create.
 * Each row's background loader asks MusicService for matches to the current query and hands them
 * to limitResultsAndPrepareView. That method trims the matches for display and reports the row's
 * emptiness, so the base class can notify its listener after all three rows respond.
 */
package com.galravex.nemo.widget.search;

import android.content.Context;
import android.util.AttributeSet;

import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.activities.search.SearchViewAllAlbumsActivity_;
import com.galravex.nemo.activities.search.SearchViewAllArtistsActivity_;
import com.galravex.nemo.activities.search.SearchViewAllTracksActivity_;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.services.MusicService_;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.galravex.nemo.widget.nemostandardlist.AlbumListInteractions;
import com.galravex.nemo.widget.nemostandardlist.ArtistListInteractions;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.DataLoader;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchResultsView extends AbstractSearchResultsView {

    private SearchItemsRowView tracksRow;
    private SearchItemsRowView artistsRow;
    private SearchItemsRowView albumsRow;
    private ListInteractions<Track> trackListInteractions;
    private ArtistListInteractions artistListInteractions;
    private AlbumListInteractions albumListInteractions;
    private MusicService musicService;
    private NowPlayingService nowPlayingService;

    public MusicSearchResultsView(Context context) {
        super(context);
    }

    public MusicSearchResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicSearchResultsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        // This runs inside the base constructor. The two service fields are not initialised in
        // their declarations, so the values set here remain.
        super.init(context);
        header.setText(R.string.music);
        musicService = MusicService_.getInstance_(context);
        nowPlayingService = NowPlayingService_.getInstance_(context);
    }

    @Override
    public void setupRows(Context context) {
        //to make sure, only the needed rows are displayed
        itemRows.removeAllViews();

        // New row views replace any from an earlier call, and removeAllViews above keeps only
        // these three in the layout.
        tracksRow = new SearchItemsRowView(context);
        artistsRow = new SearchItemsRowView(context);
        albumsRow = new SearchItemsRowView(context);

        setupRow(tracksRow, R.string.tracks, SearchViewAllTracksActivity_.class);
        setupRow(artistsRow, R.string.artists, SearchViewAllArtistsActivity_.class);
        setupRow(albumsRow, R.string.albums, SearchViewAllAlbumsActivity_.class);
    }

    @Override
    public void setupListInteractions(final BaseNemoActivity activity) {
        // Album and artist rows use the shared interaction classes built from the activity; only
        // tracks need a custom mapping here.
        albumListInteractions = new AlbumListInteractions(activity);
        artistListInteractions = new ArtistListInteractions(activity);
        trackListInteractions = new ListInteractions<Track>() {

            @Override
            public void fillRowData(RowData data, Track item) {
                // Every track is expected to have an artist and an album, since their name and
                // images are read without a null check. The album's images become the row's image
                // size variants.
                data.title = item.getName();
                data.description = item.getArtist().getName();
                data.imageSizeVariants = item.getAlbum().getImages();
                data.contentDescription = getContext().getString(R.string.track);
            }

            @Override
            public void onObjectClick(Track item) {
                // A click passes the now-playing service a one-item list holding only this track,
                // the same track as the starting item, and an empty pure-music container.
                List<MediaItem> mediaItems = new ArrayList<MediaItem>();
                mediaItems.add(new PMTrackMediaItem(item));
                nowPlayingService.setMediaItemsToPlay(mediaItems, new PMTrackMediaItem(item), ContainerInfo.createPureMusicEmptyContainer());
                NowPlayingActivity.startIfPhoneUi(activity);
            }
        };
    }

    /**
     * Handlers are created per row with a minimum item count of zero, and the three background
     * loads are started in sequence.
     */
    @Override
    public void loadData() {
        // tracks
        NemoGridHandler<Track> tracksHandler = NemoGridHandler.getInstance(tracksRow.getItemsContainerGridView(), NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0), trackListInteractions);
        tracksHandler.loadDataInBackground(new DataLoader<Track>() {
            @Override
            public List<Track> loadData() {
                // Each search passes 0 as the second argument to MusicService alongside the query.
                // The result is cut down to the configured per-row count before it reaches the
                // grid.
                List<Track> tracks = musicService.searchTracks(query, 0);
                return limitResultsAndPrepareView(tracksRow, tracks);
            }
        });

        // artists
        NemoGridHandler<Artist> artistsHandler = NemoGridHandler.getInstance(artistsRow.getItemsContainerGridView(), NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
                artistListInteractions);
        artistsHandler.loadDataInBackground(new DataLoader<Artist>() {
            @Override
            public List<Artist> loadData() {
                List<Artist> artists = musicService.searchArtists(query, 0);
                // For example, if the per-row count resource is 6 and 15 artists match, the grid
                // receives at most 6, while the artists row is still marked as having matches.
                return limitResultsAndPrepareView(artistsRow, artists);
            }
        });

        // albums
        NemoGridHandler<Album> albumsHandler = NemoGridHandler.getInstance(albumsRow.getItemsContainerGridView(), NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
                albumListInteractions);
        albumsHandler.loadDataInBackground(new DataLoader<Album>() {
            @Override
            public List<Album> loadData() {
                List<Album> albums = musicService.searchAlbums(query, 0);
                return limitResultsAndPrepareView(albumsRow, albums);
            }
        });
    }


}
