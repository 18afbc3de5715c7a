/*
 * Implements VisibleDevice with no fields. The identifier and name getters return empty strings,
 * and getDevice, getUser and getFlowMessagingAddress build new implementations on every call. Each
 * has-check returns false, so a caller that checks has first sees nothing set.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.flowmessaging.FlowMessagingAddress;
import com.galravex.flow.client.flowmessaging.mock.FlowMessagingAddressImpl;
import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.User;
import com.galravex.flow.client.users.VisibleDevice;

public class VisibleDeviceImpl implements VisibleDevice
{

	@Override
	public VisibleDevice clone()
	{
		return new VisibleDeviceImpl();
	}

	@Override
	public Device getDevice()
	{
		// Returns a new DeviceImpl on each call, unrelated to getDeviceID, which stays empty.
		return new DeviceImpl();
	}

	@Override
	public String getDeviceID()
	{
		return "";
	}

	@Override
	public String getDeviceName()
	{
		return "";
	}

	@Override
	public String getDeviceType()
	{
		return "";
	}

	@Override
	public FlowMessagingAddress getFlowMessagingAddress()
	{
		return new FlowMessagingAddressImpl();
	}

	@Override
	public User getUser()
	{
		// The new UserImpl links back to nothing, since its getVisibleDevices is an empty list, so
		// walking from device to user to devices ends there.
		return new UserImpl();
	}

	@Override
	public String getUserID()
	{
		return "";
	}

	@Override
	public String getUserName()
	{
		return "";
	}

	@Override
	public boolean hasDevice()
	{
		return false;
	}

	@Override
	public boolean hasDeviceID()
	{
		return false;
	}

	@Override
	public boolean hasDeviceName()
	{
		return false;
	}

	@Override
	public boolean hasDeviceType()
	{
		return false;
	}

	@Override
	public boolean hasFlowMessagingAddress()
	{
		return false;
	}

	@Override
	public boolean hasUser()
	{
		return false;
	}

	@Override
	public boolean hasUserID()
	{
		return false;
	}

	@Override
	public boolean hasUserName()
	{
		return false;
	}
}
