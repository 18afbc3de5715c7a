/*
 * Wraps a native list of UserGrant reached through cObject: size, get and add are native calls,
 * updateProperties runs in the constructor, and finalize passes the handle to releaseCObject when
 * the wrapper is collected.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.UserGrant;

public class UserGrantListImpl extends FlowListBase<UserGrant> {

    protected long cObject;

    protected Client client;

    public UserGrantListImpl(
            long cObject,  ClientImpl client
        ) {
            this.cObject = cObject;
            this.client = client;
            updateProperties();
        }

    @Override
    public native boolean add(UserGrant userGrant);

    @Override
    protected void finalize() {
        releaseCObject();
    }

    @Override
    public native UserGrant get(int index);

    public native void releaseCObject();

    @Override
    public native int size();

    protected native void updateProperties();
}
