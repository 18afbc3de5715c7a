/*
 * Native voucher collection that adds native clone and doAdd to the read-only list base.
 */
package com.galravex.flow.client.voucher.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.voucher.Voucher;
import com.galravex.flow.client.voucher.Vouchers;

public class VouchersImpl extends VoucherListImpl implements Vouchers {
	public VouchersImpl( long cObject, ClientImpl owner )
	{
		super( cObject, owner );

		// Because updateProperties is overridden, the base constructor's call already dispatches
		// to this version, and this is a second refresh.
		updateProperties();
	}

	native public VouchersImpl clone();
	public native void doAdd( Voucher voucher );
	@Override
	native protected void updateProperties();
}
