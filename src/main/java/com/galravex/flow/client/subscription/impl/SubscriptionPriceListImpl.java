/*
 * Holds a list of subscription prices whose size, add and get are native, so the elements live in
 * the native object behind cObject. The constructor stores the handle and client and then runs
 * native updateProperties. finalize releases the native object.
 */
package com.galravex.flow.client.subscription.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.subscription.SubscriptionPrice;

public class SubscriptionPriceListImpl extends FlowListBase<SubscriptionPrice> {

    protected long cObject;
    protected Client client;

    public SubscriptionPriceListImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        // Runs after cObject and client are set, so the native side can read both.
        updateProperties();
    }

    protected void finalize() {
        releaseCObject();
    }

    public native void releaseCObject();

    protected native void updateProperties();

    public native int size();

    public native boolean add(SubscriptionPrice subscriptionPrice);

    public native SubscriptionPrice get(int index);

}
