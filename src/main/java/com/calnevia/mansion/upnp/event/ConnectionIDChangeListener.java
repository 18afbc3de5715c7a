package com.calnevia.mansion.upnp.event;

/**
 * Listener for Connection IDs changes
 */
public interface ConnectionIDChangeListener {
    /**
     * Receives the raw CurrentConnectionIDs event value as one unparsed string.
     */
    void onConnectionIDChanged(String connectionIds);
}
