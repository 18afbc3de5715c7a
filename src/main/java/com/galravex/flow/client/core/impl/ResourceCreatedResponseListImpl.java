/*
 * Presents a native list of ResourceCreatedResponse objects as a java.util.List. The native size
 * and get calls, working through the cObject handle, are what FlowListBase uses for search,
 * iteration, sub-lists and array copies.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.ResourceCreatedResponse;

public class ResourceCreatedResponseListImpl extends FlowListBase<ResourceCreatedResponse> {
    protected long cObject;
    protected Client client;

    public ResourceCreatedResponseListImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;

        updateProperties();
    }

    protected native void updateProperties();

    @Override
    protected void finalize() {
        // The cObject handle is passed to the native release call when the garbage collector
        // finalizes this wrapper, so the handle must stay valid for the wrapper's lifetime.
        releaseCObject();
    }

    public native void releaseCObject();

    @Override
    public native int size();

    @Override
    public native ResourceCreatedResponse get(int index);

    @Override
    public boolean add(ResourceCreatedResponse e) {
        throw new UnsupportedOperationException("This hasn't been implemented yet");
    }
}
