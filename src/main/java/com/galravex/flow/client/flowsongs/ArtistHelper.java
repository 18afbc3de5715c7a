/*
 * Builds an Artist through the client's object factory, in a GWT JSNI native body.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class ArtistHelper
	{

	public static native Artist newArtist(Client client) /*-{
		return client.getObjectFactory().createArtist();
		}-*/;
	}
