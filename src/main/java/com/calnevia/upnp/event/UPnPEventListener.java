package com.calnevia.upnp.event;

/**
 * <p>
 * <code>com.calnevia.upnp.event</code><br>
 * <code>UPnPEventListener.java</code>
 * </p>
 * <p>
 * Interface that represents the expected behavior of all UPnP events handlers.
 * An implementer of this interface is expected to implement
 * {@link #eventOccurred(UPnPEvent)} and register it with
 * {@link SubscriptionManager#subscribe(com.calnevia.upnp.service.AbstractService, UPnPEventListener)}
 * in order to begin receiving events.
 * </p>
 */
public interface UPnPEventListener {

	/**
	 * This method is invoked whenever an UPnPEvent is received.
	 * 
	 * @param evt the event that occurred
	 */
	public void eventOccurred(final UPnPEvent evt);

}
