/*
 * Fills two grids, similar albums and similar artists, for the track now playing. A tap opens the
 * album or artist screen in place of the current one. onUpdate accepts only a Track, stores it and
 * starts both background loads, each keyed on the track's album.
 */
package com.galravex.nemo.activities.nowplaying;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.album.AlbumActivity;
import com.galravex.nemo.activities.artist.ArtistActivity;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.galravex.nemo.widget.NemoGridHandler;
import com.galravex.nemo.widget.nemostandardlist.AlbumListInteractions;
import com.galravex.nemo.widget.nemostandardlist.ArtistListInteractions;
import com.melsavia.android.widget.list.DataLoader;

import java.util.List;

@EFragment(resName = "actv_now_playing_similar_fragment")
public class SimilarTracksFragment extends BaseSimilarFragment {

    @ViewById
    ExpandedGridWithLoadingView similarAlbumsGrid;

    @ViewById
    ExpandedGridWithLoadingView similarArtistsGrid;

    @Bean
    MusicService musicService;

    Track track;

    @Override
    public void onUpdate(Object dataToBeUpdated) {

        // A null update, or any object that is not a Track, is ignored. Each accepted track
        // reloads both grids.
        if(dataToBeUpdated != null && dataToBeUpdated instanceof Track){
            track = (Track) dataToBeUpdated;
            initSimilarAlbums();
            initSimilarArtists();
        }
    }

    private void initSimilarAlbums() {
        NemoGridHandler.getInstance(similarAlbumsGrid, new AlbumListInteractions(getActivity()) {
            @Override
            public void onObjectClick(Album album) {
                // Finishing first removes this screen from the back stack before the album screen
                // starts.
                getActivity().finish();
                AlbumActivity.start(getActivity(), album);
            }
        }).loadDataInBackground(new DataLoader<Album>() {
            @Override
            public List<Album> loadData() {
                // track is read when the loader runs, not when the loader is created, so the load
                // uses the latest accepted track.
                return musicService.getSimilarAlbums(track.getAlbum(), 6);
            }
        });
    }

    void initSimilarArtists() {
        NemoGridHandler.getInstance(similarArtistsGrid, new ArtistListInteractions(getActivity()) {
            @Override
            public void onObjectClick(Artist artist) {
                // As with albums, the current screen is finished before the artist screen opens.
                getActivity().finish();
                ArtistActivity.start(getActivity(), artist);
            }
        }).loadDataInBackground(new DataLoader<Artist>() {
            @Override
            public List<Artist> loadData() {
                // Artists are also looked up from the track's album, with the same 6 that the
                // album grid passes.
                return musicService.getSimilarArtists(track.getAlbum(), 6);
            }
        });
    }
}
