/*
 * Extends the device role list with a native clone, a bulk update from another DeviceRoles, and
 * newItem, which creates a DeviceRoleImpl.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.DeviceRoles;

public class DeviceRolesImpl extends DeviceRoleListImpl implements DeviceRoles {

	public DeviceRolesImpl(long cObject, ClientImpl client) {
		super(cObject, client);
		// This is a second refresh: the superclass constructor has already called this overriding
		// updateProperties through dynamic dispatch.
		this.updateProperties();
	}

	@Override
	public native DeviceRolesImpl clone();

	@Override
	protected native void updateProperties();

	@Override
	public native void update(DeviceRoles deviceRoles);

	@Override
	public native DeviceRoleImpl newItem();

}
