/*
 * Generic Track list backed by a native handle: add, get and size are native, construction stores
 * the handle and client before updateProperties, and finalize releases the handle through
 * releaseCObject.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.flowsongs.Track;

public class TrackListImpl extends FlowListBase<Track>
{
	protected long cObject;
	protected Client client;

	public TrackListImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		
		updateProperties();
	}

	@Override
	public native boolean add(Track paramValue);

	@Override
	protected void finalize() {
		releaseCObject();
	}

	@Override
	public native Track get(int paramIndex);

	public native void releaseCObject();

	@Override
	public native int size();

	protected native void updateProperties();
}
