package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.Devices;

/**
 * The operations available for devices.
 * 
 * The Devices class gives access to the various things you can do with devices
 * it extends a DeviceList to make it easy to iterate over the devices it holds
 */
public class DevicesImpl extends DeviceListImpl implements Devices{

	/**
	 * Instantiates DevicesImpl from C++ object
	 * 
	 * @param cObject
	 *            C++ DevicesImpl object
	 * @param client
	 *            Parent client object
	 */
	public DevicesImpl(long cObject, ClientImpl client){
		super(cObject, client);
		// Loads this class's properties once super() has returned with the handle and client.
		updateProperties();
	}

	/** {@inheritDoc} */
	@Override
	public native DevicesImpl clone();

	/** {@inheritDoc} */
	@Override
	public native DeviceCreatedResponseImpl doAdd( Device device );

	/** {@inheritDoc} */
	@Override
	public native DevicesImpl getAllDevices();

	/** {@inheritDoc} */
	@Override
	public native DevicesImpl getAssociatedDevices();

	/** {@inheritDoc} */
	@Override
	public native DeviceTypeListImpl getDeviceTypes();

	/** {@inheritDoc} */
	@Override
	public native DevicesImpl getOwnedDevices();

	/** {@inheritDoc} */
	@Override
	public native boolean hasAllDevices();

	/** {@inheritDoc} */
	@Override
	public native boolean hasAssociatedDevices();

	/** {@inheritDoc} */
	@Override
	public native boolean hasDeviceTypes();

	/** {@inheritDoc} */
	@Override
	public native boolean hasOwnedDevices();

	/**
	 * Overrides the superclass loader. Java dispatches overridden methods even from a superclass
	 * constructor, so any updateProperties call made there reaches this version too.
	 */
	@Override
	protected native void updateProperties();

}
