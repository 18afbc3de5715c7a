/*
 * Adds clone, bulk add, update, new items and removal by id or key to the native setting list, all
 * as native calls on the inherited cObject handle.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Settings;

/**
 * @see Settings
 */

public class SettingsImpl extends SettingListImpl implements Settings{

        
    public SettingsImpl(
        long cObject, ClientImpl client
    ) {
        super(cObject, client);
        // The super constructor has already dispatched once to this override, so it runs twice
        // during construction.
        updateProperties();
    }
    
    public native SettingsImpl clone();

    public native void doAdd(Settings settings);

    public native SettingImpl newItem();

    public native void remove(String id);

    public native void removeSetting(String key);

    public native void update(Settings settings);

    protected native void updateProperties();

}
