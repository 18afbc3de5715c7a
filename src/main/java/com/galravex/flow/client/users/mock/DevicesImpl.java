/*
 * A Devices list built on ArrayList whose query methods ignore the list's own contents.
 * getAllDevices, getAssociatedDevices and getOwnedDevices each return a new empty DevicesImpl,
 * getDeviceTypes returns an immutable empty list, and every has* query returns false.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.DeviceCreatedResponse;
import com.galravex.flow.client.users.DeviceType;
import com.galravex.flow.client.users.Devices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DevicesImpl extends ArrayList<Device> implements Devices {
	
	@Override
	public Devices clone() {
		return new DevicesImpl();
	}

	@Override
	public DeviceCreatedResponse doAdd(Device device) {
		return new DeviceCreatedResponseImpl();
	}

	@Override
	public Devices getAllDevices() {
		return new DevicesImpl();
	}

	@Override
	public Devices getAssociatedDevices() {
		return new DevicesImpl();
	}

	@Override
	public List<DeviceType> getDeviceTypes() {
		return Collections.emptyList();
	}

	@Override
	public Devices getOwnedDevices() {
		return new DevicesImpl();
	}

	@Override
	public boolean hasAllDevices() {
		return false;
	}

	@Override
	public boolean hasAssociatedDevices() {
		return false;
	}

	@Override
	public boolean hasDeviceTypes() {
		return false;
	}

	@Override
	public boolean hasOwnedDevices() {
		return false;
	}

}
