/*
 * Adapts the shared favourite-toggling base class to ContentItem subjects. The toggle goes to the
 * favourites service held by the base, and the state before the toggle comes from the item's own
 * favourite flag.
 */
package com.galravex.nemo.widget.contextmenu.contentitem;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.widget.contextmenu.AbstractFavouriteActionProcessor;

public class FavouriteActionProcessor extends AbstractFavouriteActionProcessor<ContentItem> {

	public FavouriteActionProcessor(
			SherlockFragmentActivity activity,
			FavouritesService favouritesService) {
		super(activity, favouritesService);
	}

	@Override
	protected void toggleFavourite(ContentItem contentItem) throws Exception {
		// The call may throw; the signature passes any exception on to the base caller.
		favouritesService.toggleFavourite(contentItem);
	}

	@Override
	protected boolean isFavouriteBefore(ContentItem contentItem) {
		// Reads the flag carried by the item object, so the answer is only as current as that
		// object.
		return contentItem.getIsFavourite();
	}

}
