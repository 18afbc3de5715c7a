/*
 * Wraps a native messaging-address object reached through the handle in cObject. The constructor
 * stores the handle and client, then calls native updateProperties. getAddress and hasAddress
 * share the isAddressFetched flag and call native loadAddress while it is false, then return
 * cached fields. finalize passes the handle to native releaseCObject.
 */
package com.galravex.flow.client.flowmessaging.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowmessaging.FlowMessagingAddress;

public class FlowMessagingAddressImpl implements FlowMessagingAddress {
    private String address;
    private boolean hasAddress;
    /**
     * Only native code can change these three fields, since no Java code in this class assigns
     * them.
     */
    private boolean isAddressFetched;

    protected Client client;
    protected long cObject;
    
    public FlowMessagingAddressImpl(long galravexCloudMessagingAddressCObject, ClientImpl client) {
        this.cObject = galravexCloudMessagingAddressCObject;
        this.client = client;
        updateProperties();
    }
    
    @Override
    public native FlowMessagingAddressImpl clone();
    
    // Dispose the C object when deleting this wrapper object
    @Override
    protected void finalize() {
        releaseCObject();
    }
    
    @Override
    public String getAddress() {
        if (!isAddressFetched) {
            loadAddress();
        }
        return address;
    }
    
    @Override
    public boolean hasAddress() {
        if (!isAddressFetched) {
            loadAddress();
        }
        return hasAddress;
    }
    

    public native void loadAddress();
    public native void releaseCObject();
    protected native void updateProperties();
}
