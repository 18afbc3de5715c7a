/*
 * Presents a natively held sequence of countries through FlowListBase. size and get(index) are
 * native, and add always throws UnsupportedOperationException. The constructor stores the handle
 * and client before updateProperties, and finalize releases the peer.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.Country;

public class CountryListImpl extends FlowListBase<Country> {

    // Handle to the native peer object
    protected long cObject;
    protected Client client;

    public CountryListImpl(long cObject, ClientImpl clientImpl) {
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
    public boolean add(Country o) {
        throw new UnsupportedOperationException("This hasn't been implemented yet");
    }

    @Override
    public native int size();

    @Override
    public native Country get(int index);

}
