/*
 * List of episodes whose elements stay on the native side. get, size and add are all native, and
 * get and size are the overrides that FlowListBase uses. The constructor stores the cObject value
 * and client before running the native updateProperties, and finalize calls releaseCObject when
 * the collector reclaims the list.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;

public class EpisodeListImpl extends FlowListBase<Episode> {

    protected long cObject;
    protected Client client;

    public EpisodeListImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }

    protected native void updateProperties();

    // Begin: Additionally generated code

    @Override
    protected void finalize() {
        releaseCObject();
    }

    public native boolean add(Episode episode);

    @Override
    public native Episode get(int index);

    public native void releaseCObject();

    @Override
    public native int size();

    // End: Additionally generated code

}
