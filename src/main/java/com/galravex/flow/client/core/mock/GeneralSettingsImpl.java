/*
 * Adds GeneralSettings typing to SettingsImpl. setQuery leaves this object unchanged and returns a
 * new empty instance, so the query has no effect.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.GeneralSettings;

public class GeneralSettingsImpl extends SettingsImpl implements GeneralSettings {

    @Override
    public GeneralSettings clone() {
        return new GeneralSettingsImpl();
    }

    @Override
    public GeneralSettings setQuery(String query) {
        return new GeneralSettingsImpl();
    }
    
}
