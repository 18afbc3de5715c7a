package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.UserSettings;

/**
 * Represents the user settings of a resource.
 * The settings are displayed as strings, as additional information is
 * not required when traversing through a list of settings.
 * To retrieve details about particular settings, a local filter can be applied
 * using the settings:filterByQuery() method.
 * 
 * @see UserSettings
 */

public class UserSettingsImpl extends SettingsImpl implements UserSettings {

    public UserSettingsImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // This class's updateProperties has already run from both the SettingListImpl and
        // SettingsImpl constructors; this is its third call.
        updateProperties();
    }

    public native UserSettingsImpl clone();

    public native UserSettingsImpl filterByQuery(String query);

    protected native void updateProperties();

}
