/*
 * Extends the native-backed subscription list with a native clone and a native doAdd that returns
 * a ResourceCreatedResponseImpl for the added subscription. The constructor passes the handle and
 * client up to SubscriptionListImpl and then runs its own native updateProperties.
 */
package com.galravex.flow.client.subscription.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.ResourceCreatedResponseImpl;
import com.galravex.flow.client.subscription.Subscription;
import com.galravex.flow.client.subscription.Subscriptions;

public class SubscriptionsImpl extends SubscriptionListImpl implements Subscriptions {

    public SubscriptionsImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // Runs after the superclass constructor has returned, so the inherited fields are already
        // assigned.
        updateProperties();
    }

    protected native void updateProperties();

    public native SubscriptionsImpl clone();

    public native ResourceCreatedResponseImpl doAdd(Subscription subscription);

}
