/*
 * Native user-voucher list that adds native cloning and filterByAll to VouchersImpl, and refreshes
 * its properties after the inherited constructors have run.
 */
package com.galravex.flow.client.voucher.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.voucher.UserVouchers;

public class UserVouchersImpl extends VouchersImpl implements UserVouchers {

	public UserVouchersImpl( long cObject, ClientImpl owner )
	{
		super( cObject, owner );
		updateProperties();
	}

	native public UserVouchersImpl clone();
	native public UserVouchersImpl filterByAll(boolean flag);
	native protected void updateProperties();
}
