package com.galravex.flow.client.users;

import com.galravex.flow.client.flowmessaging.FlowMessagingAddress;

/** Visible device or friend. */
public interface VisibleDevice {
	/** Copies the VisibleDevice. */
	VisibleDevice clone();

	/** Details of visible device. */
	Device getDevice();

	/** The device Id. */
	String getDeviceID();

	/** The device name (device specific name information). */
	String getDeviceName();

	/** The device type. */
	String getDeviceType();

	/** Gets the current Flow Messaging address of the device. */
	FlowMessagingAddress getFlowMessagingAddress();

	/** The associated user. */
	User getUser();

	/** The user Id. */
	String getUserID();

	/** The user name. */
	String getUserName();

	/** Returns true if Device details are available. */
	boolean hasDevice();

	/** Returns true if DeviceID is available. */
	boolean hasDeviceID();

	/** Returns true if DeviceName is available. */
	boolean hasDeviceName();

	/** Returns true if DeviceType is available. */
	boolean hasDeviceType();

	/** Returns true if a Flow Messaging address is available. */
	boolean hasFlowMessagingAddress();

	/** Returns true if User details are available. */
	boolean hasUser();

	/** Returns true if UserID is available. */
	boolean hasUserID();

	/** Returns true if UserName is available. */
	boolean hasUserName();
}
