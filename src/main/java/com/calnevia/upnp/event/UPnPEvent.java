package com.calnevia.upnp.event;

/**
 * <p>
 * <code>com.calnevia.upnp.event</code><br>
 * <code>UPnPEvent.java</code>
 * </p>
 * <p>
 * Interface that represents an UPnP event. There are two kinds of events:
 * <ul>
 * <li>Last Change Event. Uses {@link LastChangedEvent} class.</li>
 * <li>Generic State Variable. Uses {@link StateVariableChangedEvent} class.</li>
 * </ul>
 * </p>
 * 
 */
public interface UPnPEvent {

	/**
	 * Name of the evented variable whose LastChange document is parsed by LastChangedEvent.
	 */
	public static final String LAST_CHANGE_EVENT = "LastChange";

}
