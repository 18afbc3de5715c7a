/*
 * Presents a natively held sequence of content containers through FlowListBase. size and
 * get(index) are native, and add always throws UnsupportedOperationException. The constructor
 * stores the handle and client before calling updateProperties, and finalize releases the peer.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.ContentContainer;

public class ContentContainerListImpl extends FlowListBase<ContentContainer> {

    // Handle to the native peer object
    protected long cObject;
    protected Client client;

    public ContentContainerListImpl(long cObject, ClientImpl clientImpl) {
        this.cObject = cObject;
        this.client = clientImpl;

        updateProperties();
    }

    @Override
    protected void finalize() {
        releaseCObject();
    }

    protected native void updateProperties();

    public native void releaseCObject();

    @Override
    public boolean add(ContentContainer o) {
        throw new UnsupportedOperationException("This hasn't been implemented yet");
    }

    @Override
    public native int size();

    @Override
    public native ContentContainer get(int index);

}
