/*
 * Supplies the paged album list for the shared artist-albums screen by asking the music service
 * for one page of the artist's albums.
 */
package com.galravex.nemo.activities.artist;

import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.flow.client.flowsongs.Album;

import java.util.List;

@EFragment
public class ArtistAllAlbumsFragment extends AbstractArtistAlbumsFragment {

    @Override
    protected List<Album> loadArtistAlbums(String artistId, int pageNo) {
        return musicService.getArtistAlbumsPage(artistId, pageNo);
    }

}
