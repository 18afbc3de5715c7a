/*
 * Builds an Album through the client's object factory, in a GWT JSNI native body.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class AlbumHelper
	{

	public static native Album newAlbum(Client client) /*-{
		return client.getObjectFactory().createAlbum();
		}-*/;
	}
