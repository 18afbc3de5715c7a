/*
 * A configuration list that adds a native clone. Its native updateProperties runs twice on
 * construction: once dispatched from the parent constructor and once here.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.Configurations;

public class ConfigurationsImpl extends ConfigurationListImpl implements
		Configurations {

	public ConfigurationsImpl(long cObject, ClientImpl client) {
		super(cObject, client);
		updateProperties();
	}

	@Override
	public native ConfigurationsImpl clone();

	@Override
	protected native void updateProperties();
}
