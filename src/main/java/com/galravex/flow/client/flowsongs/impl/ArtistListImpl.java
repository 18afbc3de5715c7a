/*
 * Artist list backed by a native array handle. get and size are native over cObject, while add
 * throws UnsupportedOperationException for any element, so the list cannot grow through add.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.flowsongs.Artist;

public class ArtistListImpl extends FlowListBase<Artist>{

	protected long cObject;
	protected Client client;

	public ArtistListImpl(long artistArray, ClientImpl client) {
		cObject = artistArray;
		this.client = client;
		updateProperties();
	}

	public boolean add(Artist element) {
		throw new UnsupportedOperationException("This hasn't been implemented yet");
	}

	public native Artist get(int index);

	public native int size();

	protected native void updateProperties();

	public native void releaseCObject();

	/**
	 * The handle goes to releaseCObject only when the garbage collector reclaims the list.
	 */
	@Override
	protected void finalize() {
		releaseCObject();
	}
}
