/*
 * Presents a list of device types through FlowListBase. The get and size methods are native, so
 * the elements live outside Java fields. The constructor stores the long cObject and client before
 * updateProperties runs, and finalize calls releaseCObject.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.users.DeviceType;

public class DeviceTypeListImpl extends FlowListBase<DeviceType> {

	protected long cObject;
	protected Client client;

	public DeviceTypeListImpl(long cObject, ClientImpl client) {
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
	public boolean add(DeviceType o) {
		throw new UnsupportedOperationException("This hasn't been implemented yet");
	}

	@Override
	public native DeviceType get(int index);

	@Override
	public native int size();

}
