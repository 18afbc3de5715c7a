/*
 * Builds a FavouriteTrack through the client's object factory, in a GWT JSNI native body.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class FavouriteTrackHelper
	{

	public static native FavouriteTrack newFavouriteTrack(Client client) /*-{
		return client.getObjectFactory().createFavouriteTrack();
		}-*/;
	}
