/*
 * Shows local-library search results as three grid rows (tracks, artists and albums) under a local
 * music header. A host must call setupRows and setupListInteractions before submitQuery, because
 * loadData reads the row views and interaction objects those two assign. loadData starts one
 * background load per row. Each loader searches LocalContentService with the current query and
 * passes the matches through limitResultsAndPrepareView, which caps them for display and records
 * on the UI thread whether the row is empty. The base class notifies its listener once it holds
 * three such records, one per row here.
 */
package com.galravex.nemo.widget.search;

import android.content.Context;
import android.util.AttributeSet;

import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.local.album.LocalContentAlbumActivity;
import com.galravex.nemo.activities.local.artist.LocalContentArtistActivity;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.activities.search.SearchViewAllLocalAlbumsActivity_;
import com.galravex.nemo.activities.search.SearchViewAllLocalArtistsActivity_;
import com.galravex.nemo.activities.search.SearchViewAllLocalTracksActivity_;
import com.galravex.nemo.datamodel.localcontent.Album;
import com.galravex.nemo.datamodel.localcontent.Artist;
import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.services.localcontent.LocalContentService_;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.util.ImagesListConvertingUtil;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.DataLoader;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A view for presenting local music search results
 */
public class LocalSearchResultsView extends AbstractSearchResultsView {

    private SearchItemsRowView tracksRow;
    private SearchItemsRowView artistsRow;
    private SearchItemsRowView albumsRow;
    private LocalContentService localContentService;
    private ListInteractions<Track> localTrackListInteractions;
    private ListInteractions<Artist> localArtistListInteractions;
    private ListInteractions<Album> localAlbumListInteractions;
    private NowPlayingService nowPlayingService;

    public LocalSearchResultsView(Context context) {
        super(context);
    }

    public LocalSearchResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalSearchResultsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * init runs from the base constructor, before this class's own field initializers. The service
     * fields have no initializers, so the instances fetched here are not overwritten afterwards.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        header.setText(R.string.my_devices_local_music);
        localContentService = LocalContentService_.getInstance_(context);
        nowPlayingService = NowPlayingService_.getInstance_(context);
    }

    @Override
    public void setupRows(Context context) {
        //to make sure, only the needed rows are displayed
        itemRows.removeAllViews();

        // Fresh row views are made on every call, so results recorded for earlier rows are keyed
        // by views that are no longer shown. submitQuery clears that record before each load.
        tracksRow = new SearchItemsRowView(context);
        artistsRow = new SearchItemsRowView(context);
        albumsRow = new SearchItemsRowView(context);

        // setupRow appends rows in call order, giving tracks, artists and albums from top to
        // bottom. It also wires each row's view-all button to start the given activity with the
        // current query.
        setupRow(tracksRow, R.string.tracks, SearchViewAllLocalTracksActivity_.class);
        setupRow(artistsRow, R.string.artists, SearchViewAllLocalArtistsActivity_.class);
        setupRow(albumsRow, R.string.albums, SearchViewAllLocalAlbumsActivity_.class);
    }

    @Override
    public void setupListInteractions(final BaseNemoActivity activity) {
        localTrackListInteractions = new ListInteractions<Track>() {

            @Override
            public void fillRowData(RowData data, Track item) {
                data.title = item.getTitle();
                data.description = item.getArtistName();
                data.contentDescription = activity.getString(R.string.track);
            }

            @Override
            public void onObjectClick(Track item) {
                // The clicked track is both the whole list and the item to start with, inside an
                // empty local-content container, so the list handed to playback holds only this
                // track.
                List<MediaItem> mediaItems = new ArrayList<MediaItem>();
                mediaItems.add(new LCTrackMediaItem(item));
                nowPlayingService.setMediaItemsToPlay(mediaItems, new LCTrackMediaItem(item), ContainerInfo.createLocalContentEmptyContainer());
                NowPlayingActivity.startIfPhoneUi(activity);
            }
        };

        localArtistListInteractions = new ListInteractions<Artist>() {

            @Override
            public void fillRowData(RowData data, Artist item) {
                // Artist rows fill only a title and a content description; they carry no
                // description line and no image.
                data.title = item.getArtistName();
                data.contentDescription = activity.getString(R.string.artist);
            }

            @Override
            public void onObjectClick(Artist item) {
                LocalContentArtistActivity.start(activity, item);
            }
        };

        localAlbumListInteractions = new ListInteractions<Album>() {

            @Override
            public void fillRowData(RowData data, Album item) {
                data.title = item.getAlbumName();
                data.description = item.getAlbumArtistName();
                data.contentDescription = activity.getString(R.string.album);
                // Album art comes from the album's art URI, which must be non-null because
                // toString is called on it directly. The resulting URL is converted into the image
                // size variants for the row.
                data.imageSizeVariants = ImagesListConvertingUtil.getImagesListForUrl(item.getArtUri().toString());
            }

            @Override
            public void onObjectClick(Album item) {
                LocalContentAlbumActivity.start(activity, item);
            }
        };
    }

    /**
     * Each row gets its own NemoGridHandler on that row's grid, configured with a minimum item
     * count of zero, and its own loader. The three loads are started one after another.
     */
    @Override
    public void loadData() {
        // tracks
        NemoGridHandler<Track> tracksHandler = NemoGridHandler.getInstance(tracksRow.getItemsContainerGridView(), NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0), localTrackListInteractions);
        tracksHandler.loadDataInBackground(new DataLoader<Track>() {

            @Override
            public List<Track> loadData() {
                // The loader reads query when it runs, picking up the value stored by submitQuery.
                // limitResultsAndPrepareView returns a shortened list for the grid, while the full
                // list's emptiness is posted to the UI thread.
                List<Track> tracks = localContentService.searchTracks(query);
                return limitResultsAndPrepareView(tracksRow, tracks);
            }
        });

        // artists
        NemoGridHandler<Artist> artistsHandler = NemoGridHandler.getInstance(artistsRow.getItemsContainerGridView(), NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
                localArtistListInteractions);
        artistsHandler.loadDataInBackground(new DataLoader<Artist>() {

            @Override
            public List<Artist> loadData() {
                List<Artist> artists = localContentService.searchArtists(query);
                // Example: with 0 track matches, 4 artist matches and 0 album matches, the tracks
                // and albums rows are marked as having no matches. After the third row reports,
                // the listener receives hasResults true.
                return limitResultsAndPrepareView(artistsRow, artists);
            }
        });

        // albums
        NemoGridHandler<Album> albumsHandler = NemoGridHandler.getInstance(albumsRow.getItemsContainerGridView(), NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
                localAlbumListInteractions);
        albumsHandler.loadDataInBackground(new DataLoader<Album>() {

            @Override
            public List<Album> loadData() {
                List<Album> albums = localContentService.searchAlbums(query);
                return limitResultsAndPrepareView(albumsRow, albums);
            }
        });
    }
}
