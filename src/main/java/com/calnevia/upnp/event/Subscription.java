/*
 * Holds one event subscription to a UPnP service and, running as its own thread, keeps it renewed.
 * subscribe() sends the initial request and, on success, starts run(), which sleeps for most of
 * the granted timeout and then renews, falling back to a fresh subscribe if renewal fails.
 * Listeners registered here receive each event passed to notifyEvent on the shared thread pool.
 * cancel() and finish() both clear the alive flag and interrupt the thread, and only cancel() also
 * tells the device.
 */
package com.calnevia.upnp.event;

import com.calnevia.upnp.UPnPThreadPoolExecutor;
import com.calnevia.upnp.event.http.RenewRequest;
import com.calnevia.upnp.event.http.SubscribeRequest;
import com.calnevia.upnp.event.http.SubscriptionResponse;
import com.calnevia.upnp.event.http.UnsubscribeRequest;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Subscription extends Thread {

    /** Logger for the class. */
    private static final Logger logger = LoggerFactory.getLogger(Subscription.class);

    final URL subUrl;
    final String callbackUrl;
    final ArrayList<UPnPEventListener> listeners;
    SubscriptionResponse subResponse;
	/**
	 * Volatile because callers on other threads clear it while the renewal loop reads it.
	 */
	volatile boolean alive = false;

    public Subscription(URL subUrl, String callbackUrl) {
    	super("upnp-event-subscription-" + subUrl);
        this.subUrl = subUrl;
        this.callbackUrl = callbackUrl;
        this.listeners = new ArrayList<UPnPEventListener>();
    }

    public void addListener(UPnPEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(UPnPEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public int getListenerRefCount() {
        synchronized (listeners) {
            return listeners.size();
        }
    }

    public void notifyEvent(UPnPEvent evt) {
        synchronized (listeners) {
            for (final UPnPEventListener l : listeners) {
                // Each listener runs as its own pool task, so the order across listeners is not
                // fixed and listener code runs outside this lock.
                UPnPThreadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        l.eventOccurred(evt);
                    }
                });
            }
        }
    }

    public String getSid() {
    	return subResponse != null ? subResponse.getSid() : null;
    }

    public void cancel() {
		logger.debug("Cancelling subscription {}", getSid());
        // Cleared before the interrupt so the woken sleep loop sees it and exits instead of
        // sleeping again.
        alive = false;
        interrupt();
        if(subResponse != null && subUrl != null) {
	    	try {
            	UnsubscribeRequest ur = new UnsubscribeRequest(subUrl, subResponse.getSid());
				ur.unsubscribe();
			} catch (IOException ix) {
	            logger.error("Error while unsubscribing from UPnP service - ", ix);
			}
        }
    }

    public void finish() {
		logger.debug("Finishing subscription {}", getSid());
        alive = false;
        interrupt();
    }

	public SubscriptionResponse subscribe() {
		SubscriptionResponse response = sendSubscribe();
		
		if(response != null) {
			// Start thread to renew subscription
			alive = true;
			// A Thread can be started only once, so a second successful call on the same object
			// throws IllegalThreadStateException.
			start();
		}
    	
		return response;
	}
	
	private SubscriptionResponse sendSubscribe() {
		try {
			SubscribeRequest sr = new SubscribeRequest(subUrl, callbackUrl);
            subResponse = sr.subscribe();
            
		} catch (IOException e) {
			logger.error("Unable to subscribe to event URL: " + subUrl, e);
			subResponse = null;
		}
		
		return subResponse;
	}

	@Override
	public void run() {
		
		while(alive) {
			// Renews at 80% of the granted timeout, with a floor of 10 seconds: a 1800 s timeout
			// gives 1,440,000 ms, while a 5 s timeout gives 4, which is raised to 10, so 10,000
			// ms.
			long sleepTimeMs = Math.max((long)(subResponse.getTimeout()*0.8), 10) * 1000;
			
			sleepToWhileAlive(sleepTimeMs);
			if(!alive)
				break;
			
			try {
				logger.debug("Renewing subscription");
				// Renew subscription
				RenewRequest rn = new RenewRequest(subUrl, subResponse);
				rn.renew();
			} catch (IOException e) {
				logger.error("Unable to subscribe to event URL: " + subUrl, e);
				logger.debug("Trying subscribe again");
				
				// A failed renewal is followed by a new SUBSCRIBE; if that also fails, the loop
				// ends and renewal stops.
				SubscriptionResponse response = sendSubscribe();
				
				if(response == null)
					break;
			}
		}
		
		alive = false;
		
		logger.debug("Subscription renewing thread finished ({})", subUrl.toString());
	}

	
	/**
	 * Helper method for sleep potentially broken by interrupts. Note that it
	 * will also release if this thread is set to not alive.
	 * 
	 * @param sleepTimeMs
	 *            time to sleep in milliseconds
	 * 
	 * @return true if it was not broken, false if it was.
	 */
	private boolean sleepToWhileAlive(long sleepTimeMs) {
		// An absolute deadline, so after an interrupt that does not stop the subscription, only
		// the remaining time is slept.
		long wakeTime = System.currentTimeMillis() + sleepTimeMs;
		
		while (true) {
			if (!alive)
				return false;
			
			long timeToSleepYet = wakeTime - System.currentTimeMillis();
			if (timeToSleepYet <= 0)
				break;
			
			try {
				sleep(timeToSleepYet);
			} catch (InterruptedException e) {
				// Woken up early; the loop re-checks alive
			}
		}
		
		return alive;
	}
}
