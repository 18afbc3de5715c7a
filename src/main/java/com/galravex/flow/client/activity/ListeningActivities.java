package com.galravex.flow.client.activity;

import java.util.List;

/**
 * A list of listening activities; clone returns a separate copy rather than a view.
 */
public interface ListeningActivities extends List<ListeningActivity> {
    /**
     * Gets the new item which added to the list
     * 
     * @return the newly created ListeningActivity
     */
    public abstract ListeningActivity newItem();

    /**
     * Returns a copy of this object
     * 
     * @return a copy of this ListeningActivities object
     */
    public abstract ListeningActivities clone();
}
