/*
 * Builds a FavouritePlaylists list through the client's object factory, in a GWT JSNI native body.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class FavouritePlaylistsHelper
	{

	public static native FavouritePlaylists newFavouritePlaylists(Client client) /*-{
		return client.getObjectFactory().createFavouritePlaylists();
		}-*/;
	}
