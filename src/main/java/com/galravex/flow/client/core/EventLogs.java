package com.galravex.flow.client.core;

import java.util.List;

/**
 * List of event log messages.
 */
public interface EventLogs extends List<EventLog> {

    /**
     * Create a cloned instance of the object.
     *
     * @return the cloned instance
     */
    EventLogs clone();

    /**
     * Create a new item based on this object
     *
     * @return the new item
     */
    EventLog newItem();
}
