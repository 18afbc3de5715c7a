package com.calnevia.upnp.event;

import com.calnevia.LoopbackSpeaker;
import com.calnevia.upnp.service.AbstractService;

/**
 * Test helper: SubscriptionManager subscribes on its pool, so a test waits until the listener is
 * registered before it makes the device change.
 */
public class SubscriptionWait {

    public static void awaitListeners(final AbstractService service, final int count) throws Exception {
        final SubscriptionManager manager = SubscriptionManager.getInstance();
        LoopbackSpeaker.await("the subscription of " + service.getServiceType(), 5000, () -> {
            synchronized (manager) {
                String sid = manager.subscriptionMap.get(manager.getKey(service.getDevice(), service.getService()));
                Subscription subscription = sid != null ? manager.subscriptionPool.get(sid) : null;
                return subscription != null && subscription.getListenerRefCount() == count;
            }
        });
    }
}
