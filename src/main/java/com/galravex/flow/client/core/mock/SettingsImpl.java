/*
 * An ArrayList of Setting that serves as the base for the device, device-user and general settings
 * types. update, doAdd, remove(String) and removeSetting leave the list unchanged, newItem returns
 * a new SettingImpl without adding it, and clone returns a new empty list.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.Setting;
import com.galravex.flow.client.core.Settings;

import java.util.ArrayList;

public class SettingsImpl extends ArrayList<Setting> implements Settings {
    
    @Override
    public Settings clone() {
        return new SettingsImpl();
    }
    
    @Override
    public void update(Settings settings) {
    }
    
    @Override
    public void doAdd(Settings settings) {
    }
    
    @Override
    public Setting newItem() {
        return new SettingImpl();
    }

    /**
     * This overloads ArrayList.remove(Object). A String argument picks this more specific method,
     * so remove("k") leaves the list as it is, while passing a Setting still uses the inherited
     * removal.
     */
    @Override
    public void remove(String key) {
    }

    @Override
    public void removeSetting(String key) {
    }
    
}
