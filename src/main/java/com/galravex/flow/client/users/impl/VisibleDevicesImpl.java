/*
 * Concrete visible-device list that adds a native clone typed to this class.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.VisibleDevices;

public class VisibleDevicesImpl extends VisibleDeviceListImpl implements
        VisibleDevices {
    public VisibleDevicesImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // updateProperties runs twice during construction. The superclass constructor already
        // called it, and Java dispatches to this override there as well.
        updateProperties();
    }

    @Override
    public native VisibleDevicesImpl clone();

    @Override
    protected native void updateProperties();
}
