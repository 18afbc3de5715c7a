/*
 * Concrete PausedActivities list over a native handle; it adds a native clone with a narrowed
 * return type and refreshes its native state on construction.
 */
package com.galravex.flow.client.activity.impl;

import com.galravex.flow.client.activity.PausedActivities;
import com.galravex.flow.client.core.impl.ClientImpl;

public class PausedActivitiesImpl extends PausedActivityListImpl implements PausedActivities {

    public PausedActivitiesImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // Runs the native refresh once the superclass constructor has finished.
        updateProperties();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.PausedActivities#clone()
     */
    @Override
    public native PausedActivitiesImpl clone();

    protected native void updateProperties();

}
