/*
 * A DeviceType with fixed answers: both IDs are empty strings, the name is DeviceTypeName.UNKNOWN
 * and each has* query returns false. clone returns a new instance, since there is no state to
 * copy.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.DeviceType;
import com.galravex.flow.client.users.DeviceTypeName;

public class DeviceTypeImpl implements DeviceType {
	
	@Override
	public String getDeviceCategoryID() {
		return "";
	}

	@Override
	public String getDeviceTypeID() {
		return "";
	}

	@Override
	public DeviceTypeName getName() {
		return DeviceTypeName.UNKNOWN;
	}

	@Override
	public boolean hasDeviceCategoryID() {
		return false;
	}

	@Override
	public boolean hasDeviceTypeID() {
		return false;
	}

	@Override
	public boolean hasName() {
		return false;
	}

	@Override
	public DeviceType clone() {
		return new DeviceTypeImpl();
	}

}
