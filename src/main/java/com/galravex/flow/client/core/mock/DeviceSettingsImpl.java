/*
 * Adds DeviceSettings typing to SettingsImpl. clone and filterByQuery ignore the current contents
 * and the query, and return a new empty instance.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.DeviceSettings;

public class DeviceSettingsImpl extends SettingsImpl implements DeviceSettings {

    @Override
    public DeviceSettings clone() {
        return new DeviceSettingsImpl();
    }

    @Override
    public DeviceSettings filterByQuery(String query) {
        return new DeviceSettingsImpl();
    }
    
}
