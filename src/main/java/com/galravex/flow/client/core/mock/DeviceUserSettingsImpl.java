/*
 * Adds DeviceUserSettings typing to SettingsImpl. Both clone and filterByQuery ignore this list's
 * contents and the query, and return a new empty instance.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.DeviceUserSettings;

public class DeviceUserSettingsImpl extends SettingsImpl implements DeviceUserSettings {

    @Override
    public DeviceUserSettings clone() {
        return new DeviceUserSettingsImpl();
    }

    @Override
    public DeviceUserSettings filterByQuery(String query) {
        return new DeviceUserSettingsImpl();
    }
    
}
