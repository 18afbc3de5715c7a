/*
 * A contact request list with a native clone. Construction runs its overriding native
 * updateProperties twice: first from the parent constructor and again here.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.ContactRequests;

public class ContactRequestsImpl extends ContactRequestListImpl implements
		ContactRequests {

	public ContactRequestsImpl(long cObject, ClientImpl client) {
		super(cObject, client);
		updateProperties();
	}

	@Override
	public native ContactRequestsImpl clone();

	@Override
	protected native void updateProperties();
}
