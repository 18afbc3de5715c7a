/*
 * Playlist version of the favourite action processor. Its two hooks use the FavouritesService
 * inherited from the base class: one flips a playlist's favourite state, and the other reports
 * whether the playlist is currently a favourite.
 */
package com.galravex.nemo.activities.favourites;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.widget.contextmenu.AbstractFavouriteActionProcessor;

public class FavouritePlaylistActionProcessor extends AbstractFavouriteActionProcessor<Playlist> {

    public FavouritePlaylistActionProcessor(SherlockFragmentActivity activity, FavouritesService favouritesService) {
        super(activity, favouritesService);
    }

    @Override
    protected void toggleFavourite(Playlist playlist) throws Exception {
        // Any exception from the service is passed on to the base class caller.
        favouritesService.toggleFavouritePlaylist(playlist);
    }

    @Override
    protected boolean isFavouriteBefore(Playlist playlist) {
        return favouritesService.isPlaylistFavourite(playlist);
    }
}
