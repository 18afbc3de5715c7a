/*
 * Builds a Playlist through the client's object factory, in a GWT JSNI native body.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class PlaylistHelper
	{

	public static native Playlist newPlaylist(Client client) /*-{
		return client.getObjectFactory().createPlaylist();
		}-*/;
	}
