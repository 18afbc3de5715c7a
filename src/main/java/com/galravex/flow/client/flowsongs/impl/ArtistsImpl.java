/*
 * Artists list over ArtistListImpl with a native clone.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.Artists;

public class ArtistsImpl extends ArtistListImpl implements Artists {

	/**
	 * The ArtistListImpl constructor's updateProperties call already dispatches to this override,
	 * so updateProperties runs twice during construction.
	 */
	public ArtistsImpl(long artistsObject, ClientImpl client) {
		super(artistsObject, client);
		updateProperties();
	}

	public native ArtistsImpl clone();

	protected native void updateProperties();
}
