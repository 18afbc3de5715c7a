/*
 * Presents a native list of Label objects as a java.util.List. The native size, get and add calls
 * use the cObject handle, and FlowListBase derives search, iteration and copying from them.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.Label;

public class LabelListImpl extends FlowListBase<Label> {
    protected long cObject;
    protected Client client;

    public LabelListImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;

        updateProperties();
    }

    protected native void updateProperties();

    @Override
    protected void finalize() {
        // The handle goes to the native release call when the garbage collector finalizes this
        // wrapper.
        releaseCObject();
    }

    public native void releaseCObject();

    @Override
    public native int size();

    @Override
    public native Label get(int index);

    @Override
    public native boolean add(Label nObj);
}
