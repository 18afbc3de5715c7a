/*
 * Read-only List view over a native voucher list. Element lookup and size are native, adding
 * through the List interface throws, and the native list is released on finalization.
 */
package com.galravex.flow.client.voucher.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.voucher.Voucher;

public class VoucherListImpl extends FlowListBase<Voucher> {

	protected long cObject;
	protected Client client;

	public VoucherListImpl( long cObject, ClientImpl owner )
	{
		this.cObject = cObject;
		client = owner;

		// Runs after both fields are set, so the native refresh has the handle and client to work
		// with.
		updateProperties();
	}

	@Override
	public boolean add( Voucher item )
	{
		// Plain List.add is rejected; VouchersImpl instead offers a native doAdd for adding
		// vouchers.
		throw new UnsupportedOperationException( "This hasn't been implemented yet" );
	}
	@Override
	protected void finalize()
	{
		releaseCObject();
	}
	native public Voucher get(int index);
	native public void releaseCObject();
	@Override
	native public int size();
	native protected void updateProperties();
}
