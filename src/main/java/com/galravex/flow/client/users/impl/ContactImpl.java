/*
 * Wraps a native contact record covering user, device, display name, friendship, message and
 * status. Nine scalar properties are cached lazily: each getter and has-method checks a shared
 * fetched flag and calls the matching native load only while that flag is false. Linked objects
 * such as the device, user, users, labels and messaging address come from native methods on every
 * call, with no Java-side caching. The setters, update and remove are native too. No Java code
 * clears a fetched flag, so a cached value changes only if native code resets the flag or field.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.ContactStatus;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.LabelListImpl;
import com.galravex.flow.client.flowmessaging.impl.FlowMessagingAddressImpl;
import com.galravex.flow.client.users.Contact;
import com.galravex.flow.client.users.User;

public class ContactImpl implements Contact {

	/**
	 * Handle and client are set before updateProperties, the first native call made on the
	 * instance.
	 */
	public ContactImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}

	@Override
	public native ContactImpl clone();

	/**
	 * Runs at most once, when the garbage collector finalizes the contact, and calls
	 * releaseCObject.
	 */
	@Override
	protected void finalize() {
		releaseCObject();
	}

	@Override
	public native DeviceImpl getDevice();

	/**
	 * On the first call isDeviceIDFetched is false, so loadDeviceID runs. If that load sets the
	 * flag, a later hasDeviceID returns the cached hasDeviceID without another native call.
	 */
	@Override
	public String getDeviceID() {
		if (!isDeviceIDFetched) {
			loadDeviceID();
		}
		return deviceID;
	}

	public native void loadDeviceID();

	@Override
	public String getDeviceName() {
		if (!isDeviceNameFetched) {
			loadDeviceName();
		}
		return deviceName;
	}

	public native void loadDeviceName();

	@Override
	public String getDeviceType() {
		if (!isDeviceTypeFetched) {
			loadDeviceType();
		}
		return deviceType;
	}

	public native void loadDeviceType();

	@Override
	public String getDisplayName() {
		if (!isDisplayNameFetched) {
			loadDisplayName();
		}
		return displayName;
	}

	public native void loadDisplayName();

	@Override
	public native FlowMessagingAddressImpl getFlowMessagingAddress();

	/**
	 * Returns false, the field default, if the load leaves isFriend unset. hasIsFriend is the
	 * separate flag for whether a value was supplied.
	 */
	@Override
	public boolean getIsFriend() {
		if (!isIsFriendFetched) {
			loadIsFriend();
		}
		return isFriend;
	}

	public native void loadIsFriend();

	@Override
	public native LabelListImpl getLabels();

	@Override
	public String getMessage() {
		if (!isMessageFetched) {
			loadMessage();
		}
		return message;
	}

	public native void loadMessage();

	/**
	 * Returns null if the load leaves status unset, since ContactStatus is a reference field
	 * defaulting to null.
	 */
	@Override
	public ContactStatus getStatus() {
		if (!isStatusFetched) {
			loadStatus();
		}
		return status;
	}

	public native void loadStatus();

	/**
	 * Not cached here; every call crosses into native code.
	 */
	@Override
	public native UserImpl getUser();

	@Override
	public String getUserID() {
		if (!isUserIDFetched) {
			loadUserID();
		}
		return userID;
	}

	public native void loadUserID();

	@Override
	public String getUserName() {
		if (!isUserNameFetched) {
			loadUserName();
		}
		return userName;
	}

	public native void loadUserName();

	@Override
	public native UserListImpl getUsers();

	/**
	 * Answered natively on every call, unlike the cached has-methods, which share a load with
	 * their getter.
	 */
	@Override
	public native boolean hasDevice();

	@Override
	public boolean hasDeviceID() {
		if (!isDeviceIDFetched) {
			loadDeviceID();
		}
		return hasDeviceID;
	}

	@Override
	public boolean hasDeviceName() {
		if (!isDeviceNameFetched) {
			loadDeviceName();
		}
		return hasDeviceName;
	}

	@Override
	public boolean hasDeviceType() {
		if (!isDeviceTypeFetched) {
			loadDeviceType();
		}
		return hasDeviceType;
	}

	@Override
	public boolean hasDisplayName() {
		if (!isDisplayNameFetched) {
			loadDisplayName();
		}
		return hasDisplayName;
	}

	@Override
	public native boolean hasFlowMessagingAddress();

	@Override
	public boolean hasIsFriend() {
		if (!isIsFriendFetched) {
			loadIsFriend();
		}
		return hasIsFriend;
	}

	@Override
	public native boolean hasLabels();

	@Override
	public boolean hasMessage() {
		if (!isMessageFetched) {
			loadMessage();
		}
		return hasMessage;
	}

	@Override
	public boolean hasStatus() {
		if (!isStatusFetched) {
			loadStatus();
		}
		return hasStatus;
	}

	@Override
	public native boolean hasUser();

	@Override
	public boolean hasUserID() {
		if (!isUserIDFetched) {
			loadUserID();
		}
		return hasUserID;
	}

	@Override
	public boolean hasUserName() {
		if (!isUserNameFetched) {
			loadUserName();
		}
		return hasUserName;
	}

	@Override
	public native boolean hasUsers();

	public native void releaseCObject();

	@Override
	public native void remove();

	/**
	 * Does not assign any Java field itself, so whether deviceID and isDeviceIDFetched change
	 * afterwards depends on the native side.
	 */
	@Override
	public native void setDeviceID(String deviceID);

	@Override
	public native void setDeviceName(String deviceName);

	@Override
	public native void setDeviceType(String deviceType);

	@Override
	public native void setDisplayName(String displayName);

	@Override
	public native void setIsFriend(boolean isFriend);

	@Override
	public native void setMessage(String message);

	@Override
	public native void setStatus(ContactStatus status);

	@Override
	public native void setUserID(String userID);

	@Override
	public native void setUserName(String userName);

	/**
	 * Native. Like the setters, it leaves any change to the cached Java fields to native code.
	 */
	@Override
	public native void update(User user);

	protected native void updateProperties();

	protected long cObject;
	protected Client client;

	/**
	 * Cached values, filled only by native code. Each pairs with an is...Fetched flag and a has...
	 * flag below.
	 */
	private String deviceID;
	private String deviceName;
	private String deviceType;
	private String displayName;
	private boolean isFriend;
	private String message;
	private ContactStatus status;
	private String userID;
	private String userName;

	/**
	 * Set only outside Java. While one is false, any getter or has-method for that property
	 * triggers its load.
	 */
	private boolean isDeviceIDFetched;
	private boolean isDeviceNameFetched;
	private boolean isDeviceTypeFetched;
	private boolean isDisplayNameFetched;
	private boolean isIsFriendFetched;
	private boolean isMessageFetched;
	private boolean isStatusFetched;
	private boolean isUserIDFetched;
	private boolean isUserNameFetched;

	/**
	 * Returned by the has-methods after the load, kept separate from the cached value itself.
	 */
	private boolean hasDeviceID;
	private boolean hasDeviceName;
	private boolean hasDeviceType;
	private boolean hasDisplayName;
	private boolean hasIsFriend;
	private boolean hasMessage;
	private boolean hasStatus;
	private boolean hasUserID;
	private boolean hasUserName;
}
