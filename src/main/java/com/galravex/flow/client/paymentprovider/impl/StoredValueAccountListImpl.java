/*
 * Wraps a native list of stored value accounts as a FlowListBase. The constructor stores a handle
 * and the client and runs the native updateProperties; size and get are answered natively, and
 * finalize releases the handle.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.paymentprovider.StoredValueAccount;

public class StoredValueAccountListImpl extends FlowListBase<StoredValueAccount>
{
	public StoredValueAccountListImpl(long cObject, ClientImpl client)
	{
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}


	@Override
	public boolean add(StoredValueAccount storedValueAccount)
	{
		throw new UnsupportedOperationException("This hasn't been implemented yet");
	}


	@Override
	protected void finalize()
	{
		releaseCObject();
	}


	/**
	 * No Java bounds check is made on pos before the native call.
	 */
	public native StoredValueAccount get(int pos);


	public native void releaseCObject();

	public native int size();


	protected native void updateProperties();

	protected long   cObject;
	protected Client client;
}
