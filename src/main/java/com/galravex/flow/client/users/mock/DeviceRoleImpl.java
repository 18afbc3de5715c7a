/*
 * A DeviceRole with no state. The ID and name are empty strings, and getGranted and every has*
 * query return false. The setters discard their values, and clone builds a new instance that
 * behaves the same.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.DeviceRole;

public class DeviceRoleImpl implements DeviceRole {
	
	
	@Override
	public String getDeviceRoleID() {
		return "";
	}

	@Override
	public boolean getGranted() {
		return false;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public boolean hasDeviceRoleID() {
		return false;
	}

	@Override
	public boolean hasGranted() {
		return false;
	}

	@Override
	public boolean hasName() {
		return false;
	}

	@Override
	public void setDeviceRoleID(String deviceRoleID) {
		
	}

	@Override
	public void setGranted(boolean granted) {
		
	}

	@Override
	public void setName(String name) {
		
	}

	@Override
	public DeviceRole clone() {
		return new DeviceRoleImpl();
	}

}
