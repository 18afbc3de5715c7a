/*
 * A FlowListBase of VisibleDevice entries whose size and indexed lookup are native methods backed
 * by the handle given at construction. After storing the handle and client, the constructor calls
 * the native updateProperties, and finalization calls the native release.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.users.VisibleDevice;

public class VisibleDeviceListImpl extends FlowListBase<VisibleDevice> {
    protected long cObject;
    protected Client client;

    public VisibleDeviceListImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }

    @Override
    public boolean add(VisibleDevice details) {
        // Every add throws UnsupportedOperationException, whatever the argument.
        throw new UnsupportedOperationException(
                "This hasn't been implemented yet");
    }

    @Override
    protected void finalize() {
        releaseCObject();
    }

    @Override
    public native VisibleDevice get(int index);

    public native void releaseCObject();

    @Override
    public native int size();

    protected native void updateProperties();
}
