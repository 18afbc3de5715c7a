/*
 * A native-backed list of contacts: add, get and size are native calls. The handle and client
 * passed to the constructor stay with the object until finalize releases it.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.users.Contact;

public class ContactListImpl extends FlowListBase<Contact> {

	/**
	 * Subclasses such as ContactsImpl override updateProperties, so their version runs here.
	 */
	public ContactListImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}

	@Override
	public native boolean add(Contact contact);

	@Override
	protected void finalize() {
		releaseCObject();
	}

	@Override
	public native Contact get(int index);

	public native void releaseCObject();

	@Override
	public native int size();

	protected native void updateProperties();

	protected long cObject;
	protected Client client;
}
