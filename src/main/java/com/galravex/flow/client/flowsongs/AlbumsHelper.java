/*
 * Builds an Albums list through the client's object factory, in a GWT JSNI native body.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class AlbumsHelper
	{

	public static native Albums newAlbums(Client client) /*-{
		return client.getObjectFactory().createAlbums();
		}-*/;
	}
