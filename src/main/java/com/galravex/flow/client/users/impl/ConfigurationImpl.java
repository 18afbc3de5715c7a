/*
 * An item wrapper for a configuration. ItemImpl handles construction, after which this class's
 * native updateProperties runs, and clone is native and returns the concrete type.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.ItemImpl;
import com.galravex.flow.client.users.Configuration;

public class ConfigurationImpl extends ItemImpl implements Configuration {

	public ConfigurationImpl(long cObject, ClientImpl client) {
		super(cObject, client);
		updateProperties();
	}

	@Override
	public native ConfigurationImpl clone();

	@Override
	protected native void updateProperties();
}
