/*
 * Wraps a native list of strings through the cObject handle: size, get and add are native,
 * updateProperties runs in the constructor, and finalize passes the handle to releaseCObject when
 * the wrapper is collected.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;

public class StringListImpl extends FlowListBase<String>{

    protected long cObject;

    protected Client client;

    public StringListImpl(
            long cObject,  ClientImpl client
        ) {
            this.cObject = cObject;
            this.client = client;
            updateProperties();
        }

    @Override
    public native boolean add(String id);

    @Override
    protected void finalize() {
        releaseCObject();
    }

    @Override
    public native String get(int index);

    public native void releaseCObject();

    @Override
    public native int size();

    protected native void updateProperties();
}
