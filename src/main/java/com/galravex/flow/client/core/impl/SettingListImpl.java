/*
 * Java wrapper for a list of Setting held by a native object whose handle is cObject; size, get
 * and add are native calls, updateProperties runs in the constructor, and finalize hands the
 * handle to releaseCObject.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.Setting;

public class SettingListImpl extends FlowListBase<Setting>{

        
    protected long cObject;

    protected Client client;

    
    public SettingListImpl(
        long cObject,  ClientImpl client
    ) {
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }
    
    @Override
    public native boolean add(Setting setting);

    @Override
    protected void finalize() {
        releaseCObject();
    }
    
    @Override
    public native Setting get(int index);

    public native void releaseCObject();

    @Override
    public native int size();

    protected native void updateProperties();

}
