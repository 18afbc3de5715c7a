/*
 * Builds a FavouriteTracks list through the client's object factory, in a GWT JSNI native body.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class FavouriteTracksHelper
	{

	public static native FavouriteTracks newFavouriteTracks(Client client) /*-{
		return client.getObjectFactory().createFavouriteTracks();
		}-*/;
	}
