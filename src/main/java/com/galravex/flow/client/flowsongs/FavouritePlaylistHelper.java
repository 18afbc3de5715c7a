/*
 * Builds a FavouritePlaylist through the client's object factory, in a GWT JSNI native body.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class FavouritePlaylistHelper
	{

	public static native FavouritePlaylist newFavouritePlaylist(Client client) /*-{
		return client.getObjectFactory().createFavouritePlaylist();
		}-*/;
	}
