/*
 * Builds a FavouriteAlbums list through the client's object factory, in a GWT JSNI native body.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class FavouriteAlbumsHelper
	{

	public static native FavouriteAlbums newFavouriteAlbums(Client client) /*-{
		return client.getObjectFactory().createFavouriteAlbums();
		}-*/;
	}
