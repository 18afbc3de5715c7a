/*
 * List of favourites backed by native storage. add, get and size are native, with get and size
 * overriding FlowListBase. The constructor stores the cObject value and client before the native
 * updateProperties runs, and finalize releases the native object through releaseCObject once the
 * list is collected.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Favourite;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;

public class FavouriteListImpl extends FlowListBase<Favourite> {

    protected long cObject;
    protected Client client;

    public FavouriteListImpl(long cObject, ClientImpl client) {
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

    public native boolean add(Favourite favourite);

    @Override
    public native Favourite get(int index);

    public native void releaseCObject();

    @Override
    public native int size();

    // End: Additionally generated code

}
