/*
 * An ArrayList of DeviceRole. newItem hands out a fresh DeviceRoleImpl without adding it to the
 * list, clone returns an empty list regardless of this list's elements, and update ignores its
 * argument.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.DeviceRole;
import com.galravex.flow.client.users.DeviceRoles;

import java.util.ArrayList;

public class DeviceRolesImpl extends ArrayList<DeviceRole> implements DeviceRoles {

	@Override
	public DeviceRole newItem() {
		return new DeviceRoleImpl();
	}

	@Override
	public DeviceRoles clone() {
		return new DeviceRolesImpl();
	}

	@Override
	public void update(DeviceRoles roles) {
		
	}

}
