/*
 * A native-backed list of data store items: add, get and size are native. The handle and client
 * stored by the constructor are released through finalize.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.users.DataStoreItem;

public class DataStoreItemListImpl extends FlowListBase<DataStoreItem> {

	/**
	 * Both fields are set before updateProperties, the first native call.
	 */
	public DataStoreItemListImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}

	@Override
	public native boolean add(DataStoreItem item);

	@Override
	protected void finalize() {
		releaseCObject();
	}

	@Override
	public native DataStoreItem get(int index);

	public native void releaseCObject();

	@Override
	public native int size();

	protected native void updateProperties();

	protected long cObject;
	protected Client client;
}
