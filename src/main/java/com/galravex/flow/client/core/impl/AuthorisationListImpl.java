/*
 * Presents a natively held sequence of authorisations through FlowListBase. size and get(index)
 * are native, and add always throws UnsupportedOperationException. The constructor stores the
 * handle and client and then calls updateProperties. finalize releases the peer.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Authorisation;
import com.galravex.flow.client.core.Client;

public class AuthorisationListImpl extends FlowListBase<Authorisation> {

    // Handle to the native peer object
    protected long cObject;
    protected Client client;

    public AuthorisationListImpl(long cObject, ClientImpl clientImpl) {
        this.cObject = cObject;
        this.client = clientImpl;

        updateProperties();
    }

    @Override
    protected void finalize() {
        releaseCObject();
    }

    public native void releaseCObject();

    protected native void updateProperties();

    @Override
    public boolean add(Authorisation o) {
        throw new UnsupportedOperationException("This hasn't been implemented yet");
    }

    @Override
    public native Authorisation get(int index);

    @Override
    public native int size();

}
