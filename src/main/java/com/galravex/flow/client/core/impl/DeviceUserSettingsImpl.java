/*
 * Extends SettingsImpl with a native filterByQuery and a native clone, both returning
 * DeviceUserSettingsImpl. The filter's single argument is named userId. The constructor calls its
 * native updateProperties after the super constructor.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.DeviceUserSettings;

public class DeviceUserSettingsImpl extends SettingsImpl implements DeviceUserSettings {

    public DeviceUserSettingsImpl(long cObject, ClientImpl clientImpl) {
        super(cObject, clientImpl);

        updateProperties();
    }

    @Override
    protected native void updateProperties();

    @Override
    public native DeviceUserSettingsImpl filterByQuery(String userId);


    @Override
    public native DeviceUserSettingsImpl clone();

}
