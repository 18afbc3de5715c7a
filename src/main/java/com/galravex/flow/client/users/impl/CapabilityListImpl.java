/*
 * Presents a native list of capabilities as a FlowListBase, with add, get and size all answered by
 * native methods.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.users.Capability;

public class CapabilityListImpl extends FlowListBase<Capability> {

	public CapabilityListImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}

	@Override
	public native boolean add(Capability capability);

	/**
	 * Runs at most once, when the garbage collector finalizes the list, and calls releaseCObject.
	 */
	@Override
	protected void finalize() {
		releaseCObject();
	}

	@Override
	public native Capability get(int index);

	public native void releaseCObject();

	@Override
	public native int size();

	protected native void updateProperties();

	protected long cObject;
	protected Client client;
}
