/*
 * Voucher with fixed answers that keeps no state. Every has-check returns false, setters discard
 * their input, and getters return fresh default objects, empty strings, the current time or
 * VoucherType.UNKNOWN.
 */
package com.galravex.flow.client.voucher.mock;

import com.galravex.flow.client.core.VoucherType;
import com.galravex.flow.client.paymentprovider.CurrencyAmount;
import com.galravex.flow.client.paymentprovider.mock.CurrencyAmountImpl;
import com.galravex.flow.client.voucher.Voucher;

import java.util.Date;

/**
 * Mock implementation of Voucher.
 *
 * @see Voucher
 */
public class VoucherImpl implements Voucher {
    /**
     * Returns a new blank voucher rather than a copy, since this instance holds no fields to copy.
     */
    public Voucher clone() {
        return new VoucherImpl();
    }

    public CurrencyAmount getBalance() {
        return new CurrencyAmountImpl();
    }

    public Voucher getDetails() {
        return new VoucherImpl();
    }

    public Date getExpiryDate() {
        // A new Date on each call, so the result is the moment of the call, even though
        // hasExpiryDate reports false.
        return new java.util.Date();
    }

    public String getName() {
        return "";
    }

    public String getVoucherCode() {
        return "";
    }

    public String getVoucherDescription() {
        return "";
    }

    public VoucherType getVoucherType() {
        // UNKNOWN rather than null, so callers that switch on the type do not fail.
        return VoucherType.UNKNOWN;
    }

    public boolean hasBalance() {
        return false;
    }

    public boolean hasDetails() {
        return false;
    }

    public boolean hasExpiryDate() {
        return false;
    }

    public boolean hasName() {
        return false;
    }

    public boolean hasVoucherCode() {
        return false;
    }

    public boolean hasVoucherDescription() {
        return false;
    }

    public boolean hasVoucherType() {
        return false;
    }

    /**
     * Setters keep nothing, so a later getter still returns its fixed value.
     */
    public void setExpiryDate(Date expiryDate) {
    }

    public void setName(String flowAccountName) {
    }

    public void setVoucherCode(String voucherCode) {
    }

    public void setVoucherDescription(String voucherDescription) {
    }

    public void setVoucherType(VoucherType type) {
    }

}
