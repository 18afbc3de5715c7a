/*
 * List of listening activities whose contents are held by a native list referenced by cObject.
 * add, get and size are native overrides of FlowListBase, so storage and indexing happen outside
 * Java, and finalize calls releaseCObject when the list is collected.
 */
package com.galravex.flow.client.activity.impl;

import com.galravex.flow.client.activity.ListeningActivity;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;

public class ListeningActivityListImpl extends FlowListBase<ListeningActivity> {

    protected long cObject;
    protected Client client;

    public ListeningActivityListImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        // This overridable native call runs inside the constructor; for a ListeningActivitiesImpl,
        // dispatch reaches that subclass's updateProperties here.
        this.updateProperties();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.core.impl.FlowListBase#add(java.lang.Object)
     */
    @Override
    public native boolean add(ListeningActivity t);

    /**
     * On collection releaseCObject runs, with no Java check of cObject before it.
     */
    protected void finalize() {
        this.releaseCObject();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.core.impl.FlowListBase#get(int)
     */
    @Override
    public native ListeningActivity get(int index);

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.core.impl.FlowListBase#size()
     */
    @Override
    public native int size();

    protected native void updateProperties();

    public native void releaseCObject();
}
