/*
 * Builds a FavouriteAlbum through the client's object factory, in a GWT JSNI native body.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class FavouriteAlbumHelper
	{

	public static native FavouriteAlbum newFavouriteAlbum(Client client) /*-{
		return client.getObjectFactory().createFavouriteAlbum();
		}-*/;
	}
