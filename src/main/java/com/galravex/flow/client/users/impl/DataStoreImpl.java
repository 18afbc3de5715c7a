/*
 * Wraps a native data store. Its name is cached lazily behind isNameFetched, while granted users
 * and items, whole or filtered by a query string, come from native calls on every request.
 * finalize releases the handle.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.UserGrantsImpl;
import com.galravex.flow.client.users.DataStore;

public class DataStoreImpl implements DataStore {

	public DataStoreImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}

	@Override
	public native DataStoreImpl clone();

	@Override
	protected void finalize() {
		releaseCObject();
	}

	@Override
	public native UserGrantsImpl getGrantedUsers();

	@Override
	public native DataStoreItemsImpl getItems();

	@Override
	public native DataStoreItemsImpl getItemsByQuery(String query);

	/**
	 * The first call with isNameFetched false triggers loadName. hasName shares that load, so
	 * calling either method first fills both.
	 */
	@Override
	public String getName() {
		if (!isNameFetched) {
			loadName();
		}
		return name;
	}

	public native void loadName();

	@Override
	public native boolean hasGrantedUsers();

	@Override
	public native boolean hasItems();

	@Override
	public boolean hasName() {
		if (!isNameFetched) {
			loadName();
		}
		return hasName;
	}

	public native void releaseCObject();

	protected native void updateProperties();

	protected long cObject;
	protected Client client;

	private String name;

	/**
	 * Only native code can set this flag; while it is false, each name access reloads.
	 */
	private boolean isNameFetched;

	private boolean hasName;
}
