/*
 * Wraps a native data store item whose content string is loaded on first access and cached.
 * Details, remove, setContent and update are native calls, and finalize releases the handle.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.DataStoreItem;

public class DataStoreItemImpl implements DataStoreItem {

	public DataStoreItemImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}

	@Override
	public native DataStoreItemImpl clone();

	@Override
	protected void finalize() {
		releaseCObject();
	}

	/**
	 * Returns null if the load leaves content unset. hasContent reads its flag from the same load.
	 */
	@Override
	public String getContent() {
		if (!isContentFetched) {
			loadContent();
		}
		return content;
	}

	public native void loadContent();

	@Override
	public native DataStoreItemImpl getDetails();

	@Override
	public boolean hasContent() {
		if (!isContentFetched) {
			loadContent();
		}
		return hasContent;
	}

	@Override
	public native boolean hasDetails();

	public native void releaseCObject();

	@Override
	public native void remove();

	/**
	 * Native; no Java field is assigned here, so a later getContent returns only what native code
	 * stored.
	 */
	@Override
	public native void setContent(String content);

	@Override
	public native void update(DataStoreItem item);

	protected native void updateProperties();

	protected long cObject;
	protected Client client;

	private String content;

	private boolean isContentFetched;

	private boolean hasContent;
}
