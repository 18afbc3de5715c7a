/*
 * Holds a list of device roles on FlowListBase. Its add, get and size methods are all native, so
 * no element is stored in a Java field. The constructor sets cObject and client before
 * updateProperties runs, and finalize passes the object to releaseCObject.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.users.DeviceRole;

public class DeviceRoleListImpl extends FlowListBase<DeviceRole> {

	protected long cObject;
	protected Client client;

	public DeviceRoleListImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		this.updateProperties();
	}

	protected native void updateProperties();

	public native void releaseCObject();

	@Override
	protected void finalize() {
		releaseCObject();
	}

	@Override
	public native boolean add(DeviceRole o);

	@Override
	public native DeviceRole get(int index);

	@Override
	public native int size();

}
