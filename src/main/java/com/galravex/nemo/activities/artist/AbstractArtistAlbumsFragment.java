package com.galravex.nemo.activities.artist;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.nemo.activities.common.AlbumListFragment;
import com.galravex.nemo.services.MusicService;

import java.util.List;

/**
 * Endless grid of one artist's releases; subclasses choose which releases (albums, singles).
 */
@EFragment
public abstract class AbstractArtistAlbumsFragment extends AlbumListFragment {

    @FragmentArg(ArtistViewAllActivity.ARTIST_ID)
    String artistId;

    @Bean
    MusicService musicService;

    @Override
    protected List<Album> loadData(int pageNo) {
        return loadArtistAlbums(artistId, pageNo);
    }

    /**
     * One page of the artist's releases. Runs on a background thread.
     */
    protected abstract List<Album> loadArtistAlbums(String artistId, int pageNo);
}
