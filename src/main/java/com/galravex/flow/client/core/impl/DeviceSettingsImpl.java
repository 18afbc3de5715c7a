/*
 * Extends SettingsImpl with a native filterByQuery that takes a query string and returns
 * DeviceSettingsImpl, plus a native clone. Its constructor calls its own native updateProperties
 * after the super constructor.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.DeviceSettings;

public class DeviceSettingsImpl extends SettingsImpl implements DeviceSettings {

    public DeviceSettingsImpl(long cObject, ClientImpl clientImpl) {
        super(cObject, clientImpl);

        updateProperties();
    }

    @Override
    protected native void updateProperties();

    @Override
    public native DeviceSettingsImpl filterByQuery(String query);


    @Override
    public native DeviceSettingsImpl clone();

}
