/*
 * Builds a FavouriteArtists list through the client's object factory, in a GWT JSNI native body.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class FavouriteArtistsHelper
	{

	public static native FavouriteArtists newFavouriteArtists(Client client) /*-{
		return client.getObjectFactory().createFavouriteArtists();
		}-*/;
	}
