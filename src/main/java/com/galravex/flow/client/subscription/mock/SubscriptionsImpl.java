/*
 * Implements Subscriptions as a plain ArrayList of Subscription with two overrides. clone returns
 * a new empty instance instead of copying elements, and doAdd returns a new response object
 * without touching the list.
 */
package com.galravex.flow.client.subscription.mock;

import com.galravex.flow.client.core.ResourceCreatedResponse;
import com.galravex.flow.client.core.mock.ResourceCreatedResponseImpl;
import com.galravex.flow.client.subscription.Subscription;
import com.galravex.flow.client.subscription.Subscriptions;

import java.util.ArrayList;

/**
 * Development mock class.
 */
@SuppressWarnings("unused")
public class SubscriptionsImpl extends ArrayList<Subscription> implements Subscriptions {

    @Override
    public Subscriptions clone() {
        return new SubscriptionsImpl();
    }

    /**
     * The subscription is not added: size() is the same before and after the call, and each call
     * returns a new ResourceCreatedResponseImpl.
     */
    @Override
    public ResourceCreatedResponse doAdd(Subscription arg) {
        return new ResourceCreatedResponseImpl();
    }

}
