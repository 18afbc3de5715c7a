/*
 * A native-backed list of contact requests whose get and size go to native code. The constructor
 * stores the handle and client before calling updateProperties, and finalize releases the handle.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.users.ContactRequest;

public class ContactRequestListImpl extends FlowListBase<ContactRequest> {

	public ContactRequestListImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}

	@Override
	public boolean add(ContactRequest request) {
		throw new UnsupportedOperationException("This hasn't been implemented yet");
	}

	/**
	 * Runs at most once, when the garbage collector finalizes the list.
	 */
	@Override
	protected void finalize() {
		releaseCObject();
	}

	@Override
	public native ContactRequest get(int index);

	public native void releaseCObject();

	@Override
	public native int size();

	protected native void updateProperties();

	protected long cObject;
	protected Client client;
}
