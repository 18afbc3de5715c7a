/*
 * Extends the device type list with only a native clone and its own native updateProperties.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.DeviceTypes;

public class DeviceTypesImpl extends DeviceTypeListImpl implements DeviceTypes {

	public DeviceTypesImpl(long cObject, ClientImpl client) {
		super(cObject, client);
		// Repeats the refresh that the superclass constructor has already dispatched to this
		// override.
		this.updateProperties();
	}

	@Override
	public native DeviceTypesImpl clone();

	@Override
	protected native void updateProperties();

}
