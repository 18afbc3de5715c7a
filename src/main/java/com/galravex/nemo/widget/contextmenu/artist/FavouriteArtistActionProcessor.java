/*
 * Specialises the shared favourite action processor for artists, forwarding the toggle and the
 * favourite check to the artist methods of the inherited favouritesService.
 */
package com.galravex.nemo.widget.contextmenu.artist;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.widget.contextmenu.AbstractFavouriteActionProcessor;

public class FavouriteArtistActionProcessor extends AbstractFavouriteActionProcessor<Artist> {

    public FavouriteArtistActionProcessor(SherlockFragmentActivity mActvity, FavouritesService favouritesService) {
        super(mActvity, favouritesService);
    }

    @Override
    protected void toggleFavourite(Artist subject) throws Exception {
        // Exceptions from the service are not caught here and pass up to the caller.
        favouritesService.toggleFavouriteArtist(subject);
    }

    @Override
    protected boolean isFavouriteBefore(Artist subject) {
        // Reads the current state straight from the service on every call.
        return favouritesService.isArtistFavourite(subject);
    }

}
