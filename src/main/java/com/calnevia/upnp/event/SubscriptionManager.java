/*
 * Process-wide registry that shares one event subscription per device service among any number of
 * listeners. Two maps guarded by the instance lock locate a subscription: one maps the
 * service-device key to a SID, the other maps the SID to its Subscription. subscribe and
 * unsubscribe do their network work on the thread pool and hold the lock only for map reads and
 * updates. notifyEvent routes incoming events by SID and holds back the first event for a SID that
 * is not yet pooled. Device loss and shutdown stop subscriptions in bulk and empty the maps.
 */
package com.calnevia.upnp.event;

import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPService;
import com.calnevia.upnp.UPnPThreadPoolExecutor;
import com.calnevia.upnp.event.http.EventCallbackHandler;
import com.calnevia.upnp.event.http.SubscriptionResponse;
import com.calnevia.upnp.service.AbstractService;
import com.calnevia.utils.URLUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscriptionManager {

    /** Logger for the class. */
    private static final Logger logger = LoggerFactory.getLogger(SubscriptionManager.class);


    static SubscriptionManager instance;

    /**
     * Creates the single instance lazily; synchronizing on the class stops concurrent first calls
     * from creating two.
     */
    public static synchronized SubscriptionManager getInstance() {
        if (instance == null) {
            instance = new SubscriptionManager();
        }

        return instance;
    }

    /** For each service, the key is [serviceId+'@'+UDN] and the value is the SID. */
    final HashMap<String, String> subscriptionMap;
    /** For each subscription, the key is the SID and the value is a Subscription object. */
    final HashMap<String, Subscription> subscriptionPool;
    /**
     * The first event for a SID that is not pooled yet: a device may send a subscription's initial
     * event before the SUBSCRIBE response has been read here. It goes to the subscription once pooled.
     */
    final HashMap<String, UPnPEvent> earlyEvents = new HashMap<String, UPnPEvent>();

    private SubscriptionManager() {
        this.subscriptionMap = new HashMap<String, String>();
        this.subscriptionPool = new HashMap<String, Subscription>();
    }
    
    public void shutdown(boolean isNetworkActive){
        synchronized (this) {
            for(String key : subscriptionPool.keySet()){
                Subscription sub = subscriptionPool.get(key);
                // Without a network the device cannot be reached, so finish only stops the renewal
                // thread; otherwise cancel also sends an unsubscribe request, and a failure on one
                // subscription is logged without stopping the loop over the rest.
                if(!isNetworkActive) {
					// Network already lost. No need to contact device. Just release resources. 
                    sub.finish();
                }else {
                    try {
						// Cancel subscription and signal device
                        sub.cancel();
                    }catch (Exception e){
                        logger.warn("Cancelling subscription error while shutting down Subscription manager", e);
                    }
                }
            }
            // All three maps are emptied together, so no key, SID or held-back event outlives its
            // subscription here.
            subscriptionMap.clear();
            subscriptionPool.clear();
            earlyEvents.clear();
        }
    }

    /**
     * Creates a key (unique id) representing the device + service pair.
     *
     * @param device
     *            device owning the service
     * @param service
     *            the service to get the key from
     *
     * @return the key representing the device + service pair
     */
    String getKey(UPnPDevice device, UPnPService service) {
        return (service.getServiceId() + "@" + device.getUDN());
    }

    /**
     * Given a key, retrieves the UDN part.
     *
     * @param key
     *            service-device key
     *
     * @return the UDN part of the key
     */
    String getUDNFromKey(String key) {
        String s = null;
        if(key != null) {
            // Splits at the last '@', so a key such as serviceId@uuid:abc gives uuid:abc; a null
            // key or a key with no '@' gives null.
            int i = key.lastIndexOf("@");
            if (i >= 0)
                s = key.substring(i + 1);
        }

        return s;
    }

    /**
     * Delete all subscriptions for the given UDN.
     *
     * @param deviceUDN
     *            owner of subscriptions to delete
     */
    private void deleteAllSubscriptionsOfDevice(String deviceUDN) {
        logger.debug("Deleting subscriptions for device {}", deviceUDN);
        synchronized (this) {
            // The keys are copied first because entries are removed from subscriptionMap during
            // the loop.
            Set<String> keySet = new HashSet<String>();
            keySet.addAll(subscriptionMap.keySet());
            for (String key : keySet) {
                String udnFromKey = getUDNFromKey(key);
                // UDNs are matched ignoring case; finish rather than cancel is used, so no
                // unsubscribe request goes to the lost device.
                if (udnFromKey != null && udnFromKey.equalsIgnoreCase(deviceUDN)) {
                    String sid = subscriptionMap.get(key);
                    Subscription subscription = subscriptionPool.get(sid);
                    if(subscription != null)
                        subscription.finish();

                    subscriptionPool.remove(sid);
                    subscriptionMap.remove(key);
                }
            }
        }
    }

    public void onLostDevice(String deviceUDN) {
        deleteAllSubscriptionsOfDevice(deviceUDN);
    }

    public void notifyEvent(String sid, UPnPEvent evt) {
        Subscription sub;
        synchronized (this) {
            sub = subscriptionPool.get(sid);
            // Only the first unrouted event per SID is kept; later events for the same SID are
            // dropped until the subscription is pooled.
            if (sub == null && !earlyEvents.containsKey(sid))
                earlyEvents.put(sid, evt);
        }
        // Delivery happens outside the lock, and the Subscription hands each listener to the
        // thread pool.
        if(sub != null)
            sub.notifyEvent(evt);
    }

    public void subscribe(AbstractService service, final UPnPEventListener handler) {
        final UPnPDevice device = service.getDevice();
        final UPnPService upnpService = service.getService();
        // Runs asynchronously, so this method returns before any request is sent, and failures are
        // not reported to the caller.
        UPnPThreadPoolExecutor.execute(new Runnable() {

            @Override
            public void run() {
                String key = getKey(device, upnpService);
                Subscription subscription = null;

                // A service that is already subscribed just gains the listener; the lock is
                // released before any network call.
                synchronized (SubscriptionManager.this) {
                    String sid = subscriptionMap.get(key);
                    if(sid != null)
                        subscription = subscriptionPool.get(sid);
                }

                if(subscription == null) {
                    URL evtSubUrl = getEventSubUrl(device, upnpService);
                    if (evtSubUrl == null)
                        return;

                    String callbackUrl = EventCallbackHandler.getInstance().getEventCallbackUrl();

                    Subscription newSub = new Subscription(evtSubUrl, callbackUrl);
                    // Listening from the start: the initial event can come before subscribe() returns.
                    newSub.addListener(handler);
                    // Sent without holding the lock, so two tasks for the same key can both
                    // subscribe; the block below keeps whichever one is pooled first.
                    SubscriptionResponse rsp = newSub.subscribe();
                    if (rsp == null)
                        return;

                    UPnPEvent early;
                    Subscription existing;
                    synchronized (SubscriptionManager.this){
                        String oldSid = subscriptionMap.get(key);
                        existing = oldSid == null ? null : subscriptionPool.get(oldSid);
                        if (existing != null) {
                            existing.addListener(handler);
                        } else {
                            subscriptionMap.put(key, newSub.getSid());
                            subscriptionPool.put(rsp.getSid(), newSub);
                        }
                        // Any held-back first event for the new SID is taken out here, whether or
                        // not this subscription is kept.
                        early = earlyEvents.remove(rsp.getSid());
                    }
                    // This task lost the race: the handler has already joined the existing
                    // subscription, so the duplicate is cancelled, which stops its renewal thread
                    // and unsubscribes it at the device.
                    if (existing != null) {
                        newSub.cancel();
                        logger.debug("Added listener to "+key);
                        return;
                    }
                    // Replays the first event that arrived before the SID was pooled.
                    if (early != null)
                        newSub.notifyEvent(early);
                    logger.debug("Added listener to "+key);
                } else {
                    // Outside this manager's lock; the subscription's own listener lock guards its
                    // list.
                    subscription.addListener(handler);
                    logger.debug("Added listener to "+key);
                }
            }
        });
    }

    private URL getEventSubUrl(UPnPDevice device, UPnPService service){
        URL url = null;

        String serviceEvtSubUrlString = service.getEventSubURL();
        if (serviceEvtSubUrlString == null) {
            logger.error("Cannot subscribe. Service {} has not eventSubUrl", service.getServiceType());
        } else {
            // The service's event URL may be relative, so it is resolved against the device
            // description URL; a null result or a malformed URL leaves null, and subscribe then
            // gives up.
            String evtSubUrlString = URLUtils.resolveUrl(device.getDescriptionUrl(), serviceEvtSubUrlString);
            if (evtSubUrlString != null){
                try {
                    url = new URL(evtSubUrlString);
                } catch (MalformedURLException e) {
                    logger.error("Cannot subscribe. Service {} has eventSubUrl in incorrect format {}. Exception: {}",
                            service.getServiceType(), serviceEvtSubUrlString, e.getMessage());
                }
            }
        }

        return url;
    }

    public void unsubscribe(AbstractService service, final UPnPEventListener handler) {
        final UPnPDevice device = service.getDevice();
        final UPnPService upnpService = service.getService();
        UPnPThreadPoolExecutor.execute(new Runnable() {

            @Override
            public void run() {
                String key = getKey(device, upnpService);
                Subscription sub;
                boolean needCancel = false;

                synchronized (SubscriptionManager.this) {
                    String sid = subscriptionMap.get(key);
                    // An unknown key or SID means there is nothing to remove, and the task ends
                    // silently.
                    if(sid == null)
                        return;

                    sub = subscriptionPool.get(sid);
                    if(sub == null)
                        return;

                    sub.removeListener(handler);
                    logger.debug("Removed listener on "+key);

                    // The shared subscription is dropped only when its last listener leaves; it is
                    // removed from both maps under the lock and cancelled afterwards, so the
                    // unsubscribe request is sent without holding the lock.
                    if (sub.getListenerRefCount() == 0){
                        subscriptionPool.remove(sub.getSid());
                        subscriptionMap.remove(key);
                        needCancel = true;
                    }
                }

                if(needCancel)
                    sub.cancel();
            }
        });
    }
}
