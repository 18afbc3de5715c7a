/*
 * Represents one device role, with an id, a granted flag and a name. Each getter and has-method
 * calls its native load only while that property's fetched flag is false, then returns the cached
 * field, and the setters are native. The constructor sets cObject and client before
 * updateProperties runs, and finalize calls releaseCObject.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.DeviceRole;

public class DeviceRoleImpl implements DeviceRole {

	private String deviceRoleID;
	private boolean granted;
	private String name;

	/**
	 * These flags start false and no Java code here assigns them, so the loads repeat on every
	 * call until a native method sets the fetched flag.
	 */
	private boolean isDeviceRoleIDFetched;
	private boolean hasDeviceRoleID;
	private boolean isGrantedFetched;
	private boolean hasGranted;
	private boolean isNameFetched;
	private boolean hasName;

	protected long cObject;
	protected Client client;

	public DeviceRoleImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		this.updateProperties();
	}

	protected native void updateProperties();

	@Override
	public native DeviceRoleImpl clone();

	public native void releaseCObject();

	@Override
	protected void finalize() {
		releaseCObject();
	}

	@Override
	public native void setDeviceRoleID(String value);

	@Override
	public String getDeviceRoleID() {
		if (!this.isDeviceRoleIDFetched) {
			loadDeviceRoleID();
		}
		return deviceRoleID;
	}

	public native void loadDeviceRoleID();

	@Override
	public boolean hasDeviceRoleID() {
		if (!this.isDeviceRoleIDFetched) {
			loadDeviceRoleID();
		}
		return this.hasDeviceRoleID;
	}

	@Override
	public native void setGranted(boolean value);

	/**
	 * The granted field defaults to false, so a false result alone does not show that the value
	 * was present; hasGranted tells that.
	 */
	@Override
	public boolean getGranted() {
		if (!this.isGrantedFetched) {
			loadGranted();
		}
		return granted;
	}

	public native void loadGranted();

	@Override
	public boolean hasGranted() {
		if (!this.isGrantedFetched) {
			loadGranted();
		}
		return this.hasGranted;
	}

	@Override
	public native void setName(String value);

	@Override
	public String getName() {
		if (!this.isNameFetched) {
			loadName();
		}
		return name;
	}

	public native void loadName();

	@Override
	public boolean hasName() {
		if (!this.isNameFetched) {
			loadName();
		}
		return this.hasName;
	}

}
