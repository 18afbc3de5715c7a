/*
 * Concrete ListeningActivities list backed by a native list handle; it adds native clone and
 * newItem, whose Impl return types narrow the interface types.
 */
package com.galravex.flow.client.activity.impl;

import com.galravex.flow.client.activity.ListeningActivities;
import com.galravex.flow.client.core.impl.ClientImpl;

public class ListeningActivitiesImpl extends ListeningActivityListImpl implements ListeningActivities {

    public ListeningActivitiesImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // Because updateProperties is overridden here, the superclass constructor has already
        // dispatched to this version, so construction runs it twice, the second time after
        // super(...) returns.
        updateProperties();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivities#clone()
     */
    @Override
    public native ListeningActivitiesImpl clone();

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivities#newItem()
     */
    @Override
    public native ListeningActivityImpl newItem();

    protected native void updateProperties();
}
