/*
 * Adapts the shared favourite-action handling to tracks by sending the toggle and the state check
 * to the favourites service's track methods.
 */
package com.galravex.nemo.widget.contextmenu.track.favourite;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.widget.contextmenu.AbstractFavouriteActionProcessor;

public class FavouriteTrackActionProcessor extends AbstractFavouriteActionProcessor<Track> {


	public FavouriteTrackActionProcessor(SherlockFragmentActivity context,
			FavouritesService favouritesService) {
		super(context, favouritesService);
	}


	@Override
	protected void toggleFavourite(Track data) {
		favouritesService.toggleFavouriteTrack(data);
	}


	@Override
	protected boolean isFavouriteBefore(Track data) {
		return favouritesService.isTrackFavourite(data);
	}

}
