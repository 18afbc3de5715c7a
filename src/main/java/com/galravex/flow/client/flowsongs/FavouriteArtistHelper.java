/*
 * Builds a FavouriteArtist through the client's object factory, in a GWT JSNI native body.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class FavouriteArtistHelper
	{

	public static native FavouriteArtist newFavouriteArtist(Client client) /*-{
		return client.getObjectFactory().createFavouriteArtist();
		}-*/;
	}
