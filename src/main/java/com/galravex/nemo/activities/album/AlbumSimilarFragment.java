/*
 * Shows two grids for one album, named by the ALBUM_ID argument: similar albums and similar
 * artists, each turned on or off by SimilarConfig. The lazy base fragment drives the sequence.
 * fetchData loads the album through MusicService into the album field, and onDataFetched then
 * builds a grid handler for each enabled grid. Each handler's loader queries the service with that
 * album. On phones, view-all links open AlbumViewAllSimilarsActivity at the matching tab.
 */
package com.galravex.nemo.activities.album;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.application.config.SimilarConfig;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.galravex.nemo.widget.nemostandardlist.AlbumListInteractions;
import com.galravex.nemo.widget.nemostandardlist.ArtistListInteractions;
import com.melsavia.android.widget.list.DataLoader;
import com.calnevia.purelounge.R;

import java.util.List;

import javax.inject.Inject;

/**
 * Displays a grid of similar artists and albums related to one particular album.
 */
@EFragment
public class AlbumSimilarFragment extends BaseLazyFragment {

    @Bean MusicService musicService;
    @Inject SimilarConfig similarConfig;

    @FragmentArg("ALBUM_ID") String albumId;
    @ViewById TextView similarArtists;
    @ViewById TextView similarAlbums;
    @ViewById ExpandedGridWithLoadingView similarAlbumsGrid;
    @ViewById ExpandedGridWithLoadingView similarArtistsGrid;
    @ViewById TextView viewAllAlbums;
    @ViewById TextView viewAllArtists;

    NemoGridHandler<Album> albumGridHandler;
    NemoGridHandler<Artist> artistGridHandler;

    /** Flow data loaded. */
    Album album;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only enabled sections get their empty-grid message and a visible heading. Headings of
        // disabled sections are left as the layout defines them.
        if (similarConfig.isSimilarAlbumsVisible()) {
            ((TextView)similarAlbumsGrid.getEmptyView()).setText(R.string.no_similar_albums);
            similarAlbums.setVisibility(View.VISIBLE);
        }

        if (similarConfig.isSimilarArtistsVisible()) {
            ((TextView)similarArtistsGrid.getEmptyView()).setText(R.string.no_similar_artists);
            similarArtists.setVisibility(View.VISIBLE);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Click(resName = {"viewAllAlbums", "viewAllArtists"})
    void yetAnotherButton(View button) {
        // The clicked view's id picks the tab to open: 0 for the albums tab, 1 for the artists
        // tab.
        int currentPage = -1;
        if (button.getId() == R.id.viewAllAlbums) {
            currentPage = AlbumViewAllSimilarsActivity.INTENT_BROWSE_ALBUMS;
        } else if (button.getId() == R.id.viewAllArtists) {
            currentPage = AlbumViewAllSimilarsActivity.INTENT_BROWSE_ARTISTS;
        }

        // Relies on the album loaded by fetchData. The links only become visible after that album
        // was found non-null.
        AlbumViewAllSimilarsActivity.start(getActivity(), album, currentPage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_album_similar_fragment;
    }

    @Override
    protected void fetchData() {
        // May yield null when the id matches no album, in which case onDataFetched builds no grids
        // and shows no links.
        album = musicService.getAlbumById(albumId);
    }

    @Override
    protected void onDataFetched() {
        if (album != null) {
            initSimilarAlbums();
            initSimilarArtists();
            // Tablets never show the view-all links. Phones show one link per enabled section.
            if (!getResources().getBoolean(R.bool.isTablet)) {
                showViewAllButtons();
            }
        }
    }

    @UiThread
    void showViewAllButtons() {
        viewAllAlbums.setVisibility(similarConfig.isSimilarAlbumsVisible() ? View.VISIBLE : View.GONE);
        viewAllArtists.setVisibility(similarConfig.isSimilarArtistsVisible() ? View.VISIBLE : View.GONE);
    }

    private void initSimilarAlbums() {
        if (similarConfig.isSimilarAlbumsVisible()) {
            // The loader runs in the background and requests as many similar albums as the grid
            // has placeholder cells. For example, a grid with 6 placeholders asks the service for
            // 6 albums.
            albumGridHandler = NemoGridHandler.getInstance(
                    similarAlbumsGrid, NemoGridAdapter.Configuration.getNew(), new AlbumListInteractions(getActivity()))
                    .loadDataInBackground(new DataLoader<Album>() {
                        @Override
                        public List<Album> loadData() {
                            return musicService.getSimilarAlbums(album, similarAlbumsGrid.getPlaceholderCount());
                        }
                    } );
        } else {
            // A disabled section's grid is removed from the layout entirely, not just emptied.
            similarAlbumsGrid.setVisibility(View.GONE);
        }
    }

    private void initSimilarArtists() {
        if (similarConfig.isSimilarArtistsVisible()) {
            artistGridHandler = NemoGridHandler.getInstance(
                    similarArtistsGrid, NemoGridAdapter.Configuration.getNew(), new ArtistListInteractions(getActivity()))
                    .loadDataInBackground(new DataLoader<Artist>() {
                        @Override
                        public List<Artist> loadData() {
                            // Uses the same sizing as the album grid: the request count equals
                            // this grid's placeholder count.
                            return musicService.getSimilarArtists(album, similarArtistsGrid.getPlaceholderCount());
                        }
                    } );
        } else {
            similarArtistsGrid.setVisibility(View.GONE);
        }
    }


}
