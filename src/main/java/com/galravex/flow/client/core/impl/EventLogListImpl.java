/*
 * Presents a native list of EventLog objects as a java.util.List. The native size, get and add
 * calls work through the cObject handle, and FlowListBase builds search, iteration and copying
 * from those calls.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.EventLog;

public class EventLogListImpl extends FlowListBase<EventLog> {
    protected long cObject;
    protected Client client;

    public EventLogListImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;

        updateProperties();
    }

    protected native void updateProperties();

    @Override
    protected void finalize() {
        releaseCObject();
    }

    public native void releaseCObject();

    @Override
    public native int size();

    @Override
    public native EventLog get(int index);

    @Override
    public native boolean add(EventLog nObj);
}
