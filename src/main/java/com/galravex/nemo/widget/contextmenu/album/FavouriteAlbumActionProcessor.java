/*
 * Specialises the shared favourite action processor for albums: both hooks forward to the album
 * methods of the inherited favouritesService, so the service decides what toggling and favourite
 * status mean.
 */
package com.galravex.nemo.widget.contextmenu.album;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.widget.contextmenu.AbstractFavouriteActionProcessor;

public class FavouriteAlbumActionProcessor extends AbstractFavouriteActionProcessor<Album> {

    public FavouriteAlbumActionProcessor(SherlockFragmentActivity mActvity, FavouritesService favouritesService) {
        super(mActvity, favouritesService);
    }
    
    @Override
    protected void toggleFavourite(Album subject) throws Exception {
       // Any exception from the service is not caught here and passes up to the caller, as the
       // signature allows.
       favouritesService.toggleFavouriteAlbum(subject);
    }

    @Override
    protected boolean isFavouriteBefore(Album subject) {
        // Queries the service on every call; nothing is cached here.
        return favouritesService.isAlbumFavourite(subject);
    }

}
