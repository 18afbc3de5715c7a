/*
 * List of albums backed by a native array handle. add, get and size are native and work on
 * cObject, and finalize hands the handle to releaseCObject when the object is collected.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.flowsongs.Album;

public class AlbumListImpl extends FlowListBase<Album>{

	protected long cObject;
	protected Client client;

	public AlbumListImpl(long albumArray, ClientImpl client) {
		cObject = albumArray;
		this.client = client;
		updateProperties();
	}

	public native boolean add(Album element);

	public native Album get(int index);

	public native int size();

	protected native void updateProperties();

	public native void releaseCObject();

	@Override
	protected void finalize() {
		releaseCObject();
	}
}
