/*
 * Extends the native stored value account list with a native clone and a native doAdd, which
 * returns a ResourceCreatedResponseImpl for the added account; construction goes through the
 * superclass and then runs updateProperties.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.ResourceCreatedResponseImpl;
import com.galravex.flow.client.paymentprovider.StoredValueAccount;
import com.galravex.flow.client.paymentprovider.StoredValueAccounts;

public class StoredValueAccountsImpl extends StoredValueAccountListImpl implements StoredValueAccounts
{
	public StoredValueAccountsImpl(long cObject, ClientImpl client)
	{
		super(cObject, client);
		updateProperties();
	}

	public native StoredValueAccountsImpl clone();


	public native ResourceCreatedResponseImpl doAdd(StoredValueAccount storedValueAccount);


	protected native void updateProperties();

}
