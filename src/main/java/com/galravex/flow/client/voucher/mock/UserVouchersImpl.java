/*
 * Both clone and filterByAll ignore the current contents and the flag, and return a new, empty
 * instance.
 */
package com.galravex.flow.client.voucher.mock;

import com.galravex.flow.client.voucher.UserVouchers;

/**
 * Mock implementation of UserVouchers.
 *
 * @see UserVouchers
 */
public class UserVouchersImpl extends VouchersImpl implements UserVouchers {

    public UserVouchers clone() {
        return new UserVouchersImpl();
    }

    public UserVouchers filterByAll(boolean flag) {
        return new UserVouchersImpl();
    }
}
