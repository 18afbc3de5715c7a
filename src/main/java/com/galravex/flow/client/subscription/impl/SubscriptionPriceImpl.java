/*
 * Wraps a native subscription price object referenced by cObject, exposing its amount, country
 * code, currency and display text. The constructor stores the handle and client, then has native
 * code fill in properties. Each getter and has-method first checks that property's fetched flag
 * and, when it is false, calls the native load method before returning the cached Java field.
 * Setters and clone are native, and finalize releases the native object when the wrapper is
 * collected.
 */
package com.galravex.flow.client.subscription.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.subscription.SubscriptionPrice;

public class SubscriptionPriceImpl implements SubscriptionPrice {

    /**
     * Native handle for this price, assigned before any native method runs and released through
     * releaseCObject.
     */
    protected long cObject;
    protected Client client;

    /**
     * Each property keeps three fields: whether it is present, whether it has been fetched, and
     * its cached value; both the getter and the has-method consult only the fetched flag.
     */
    private boolean hasAmount;
    private boolean isAmountFetched;
    private int amount;
    private boolean hasCountryCode;
    private boolean isCountryCodeFetched;
    private String countryCode;
    private boolean hasCurrency;
    private boolean isCurrencyFetched;
    private String currency;
    private boolean hasDisplay;
    private boolean isDisplayFetched;
    private String display;

    public SubscriptionPriceImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        // Called last, so the native code sees both cObject and client already assigned.
        updateProperties();
    }

    /**
     * Runs when the collector reclaims the wrapper, tying the native object's lifetime to this
     * Java object.
     */
    protected void finalize() {
        releaseCObject();
    }

    public native void releaseCObject();

    protected native void updateProperties();

    public native SubscriptionPriceImpl clone();

    public int getAmount() {
        // Loads on the first read; later reads return the cached int with no native call once the
        // flag is set.
        if (!isAmountFetched) { loadAmount(); }
        return amount;
    }

    public native void setAmount(int amount);

    public native void loadAmount();

    public boolean hasAmount() {
        // Shares the fetched flag with getAmount, so either call can trigger the single load.
        if (!isAmountFetched) { loadAmount(); }
        return hasAmount;
    }

    public String getCountryCode() {
        if (!isCountryCodeFetched) { loadCountryCode(); }
        return countryCode;
    }

    public native void setCountryCode(String countryCode);

    public native void loadCountryCode();

    public boolean hasCountryCode() {
        if (!isCountryCodeFetched) { loadCountryCode(); }
        return hasCountryCode;
    }

    public String getCurrency() {
        if (!isCurrencyFetched) { loadCurrency(); }
        return currency;
    }

    public native void setCurrency(String currency);

    public native void loadCurrency();

    public boolean hasCurrency() {
        if (!isCurrencyFetched) { loadCurrency(); }
        return hasCurrency;
    }

    public String getDisplay() {
        if (!isDisplayFetched) { loadDisplay(); }
        return display;
    }

    public native void setDisplay(String display);

    public native void loadDisplay();

    public boolean hasDisplay() {
        if (!isDisplayFetched) { loadDisplay(); }
        return hasDisplay;
    }

}
