package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.GeneralSettings;

/**
 * Base class for GeneralSettings.
 */
public class GeneralSettingsImpl extends SettingsImpl implements GeneralSettings {
    public GeneralSettingsImpl(long cObject, ClientImpl nativeClient) {
        super(cObject, nativeClient);

        updateProperties();
    }

    /**
	 * Clone this instance.
	 *
	 * @return The cloned {@link GeneralSettingsImpl}
	 */
    @Override
    public native GeneralSettingsImpl clone();

    @Override
    protected native void updateProperties();

	/**
	 * Set query on the <code>GeneralSettings</code> API object.
	 *
	 * @param query Sets query field
	 */
	@Override
	public native GeneralSettingsImpl setQuery(String query);
}
