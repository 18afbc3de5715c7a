/*
 * Read-only list of featured content entries held natively. get and size are native, and finalize
 * calls releaseCObject on collection. The constructor stores the cObject value and client before
 * updateProperties runs.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.FeaturedContent;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;

public class FeaturedContentListImpl extends FlowListBase<FeaturedContent> {

    protected long cObject;
    protected Client client;

    public FeaturedContentListImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }

    protected native void updateProperties();

    // Begin: Additionally generated code

    @Override
    public boolean add(FeaturedContent content) {
        // Always throws UnsupportedOperationException, so no element can be added from Java; reads
        // go through the native get and size.
        throw new UnsupportedOperationException("This hasn't been implemented yet");
    }

    @Override
    protected void finalize() {
        releaseCObject();
    }

    @Override
    public native FeaturedContent get(int index);

    public native void releaseCObject();

    @Override
    public native int size();

    // End: Additionally generated code

}
