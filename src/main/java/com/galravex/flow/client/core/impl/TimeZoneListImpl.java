/*
 * Wrapper around a native list of TimeZone reached through cObject: size and get are native, add
 * throws for any item, and finalize releases the native object.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.TimeZone;

public class TimeZoneListImpl extends FlowListBase<TimeZone> {

    protected long cObject;

    protected Client client;

    public TimeZoneListImpl(
        long cObject, ClientImpl client
    ) {
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }

    @Override
    public boolean add(TimeZone item) {
        // Rejects every item, so callers cannot grow this list from Java.
        throw new UnsupportedOperationException("This hasn't been implemented yet");
    }

    @Override
    protected void finalize() {
        releaseCObject();
    }

    @Override
    public native TimeZone get(int index);

    public native void releaseCObject();

    @Override
    public native int size();

    protected native void updateProperties();

}
