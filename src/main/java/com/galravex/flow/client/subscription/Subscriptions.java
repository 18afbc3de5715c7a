package com.galravex.flow.client.subscription;

import com.galravex.flow.client.core.ResourceCreatedResponse;

import java.util.List;

/**
 * A list of Subscription objects.
 * 
 */
public interface Subscriptions extends List<Subscription> {

    /**
     * Clone this Subscriptions instance to a new native Subscriptions instance. However if this
     * Subscriptions instance doesn't have a valid native Subscriptions instance to clone, then
     * null is returned.
     * 
     * @return the cloned Subscriptions instance
     */
    public Subscriptions clone();

    /**
     * Add a subscription.
     *
     * @param subscription the subscription to add
     * @return API call result
     */
    public ResourceCreatedResponse doAdd(final Subscription subscription);
}
