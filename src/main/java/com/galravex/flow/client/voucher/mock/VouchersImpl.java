/*
 * ArrayList-backed Vouchers in which the standard List methods work normally, while doAdd discards
 * its voucher and clone returns a new empty list instead of a copy.
 */
package com.galravex.flow.client.voucher.mock;

import com.galravex.flow.client.voucher.Voucher;
import com.galravex.flow.client.voucher.Vouchers;

import java.util.ArrayList;

/**
 * Mock implementation of Vouchers.
 *
 * @see Vouchers
 */
public class VouchersImpl extends ArrayList<Voucher> implements Vouchers {

    public Vouchers clone() {
        return new VouchersImpl();
    }

    public void doAdd(Voucher voucher) {
    }

}
