/*
 * Implements SubscriptionPrice with fixed values and no fields: a zero amount, empty strings,
 * false from every has-method, and setters that discard their arguments. clone returns a new
 * instance, which is equivalent because there is no state.
 */
package com.galravex.flow.client.subscription.mock;

import com.galravex.flow.client.subscription.SubscriptionPrice;

/**
 * Development mock class.
 */
@SuppressWarnings("unused")
public class SubscriptionPriceImpl implements SubscriptionPrice {

    @Override
    public SubscriptionPrice clone() {
        return new SubscriptionPriceImpl();
    }

    /**
     * Zero with hasAmount false means the amount is absent, not a free price.
     */
    @Override
    public int getAmount() {
        return 0;
    }

    @Override
    public String getCountryCode() {
        return "";
    }

    @Override
    public String getCurrency() {
        return "";
    }

    @Override
    public String getDisplay() {
        return "";
    }

    /**
     * Every has-method returns false, so code that checks presence first never reads the fixed
     * values.
     */
    @Override
    public boolean hasAmount() {
        return false;
    }

    @Override
    public boolean hasCountryCode() {
        return false;
    }

    @Override
    public boolean hasCurrency() {
        return false;
    }

    @Override
    public boolean hasDisplay() {
        return false;
    }

    /**
     * Ignored: after setAmount(500), getAmount still returns 0.
     */
    @Override
    public void setAmount(int arg) {
    }

    @Override
    public void setCountryCode(String arg) {
    }

    @Override
    public void setCurrency(String arg) {
    }

    @Override
    public void setDisplay(String arg) {
    }

}
