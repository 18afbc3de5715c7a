/*
 * Represents one device type, with a category id, a type id and a DeviceTypeName. Each getter and
 * has-method calls its native load only while that property's fetched flag is false, then returns
 * the cached field. The constructor sets cObject and client before updateProperties runs, and
 * finalize calls releaseCObject.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.DeviceType;
import com.galravex.flow.client.users.DeviceTypeName;

public class DeviceTypeImpl implements DeviceType {

	private String deviceCategoryID;
	private String deviceTypeID;
	private DeviceTypeName name;

	/**
	 * These flags start false and no Java code here assigns them, so each get or has call reloads
	 * until a native method sets the fetched flag.
	 */
	private boolean isDeviceCategoryIDFetched;
	private boolean hasDeviceCategoryID;
	private boolean isDeviceTypeIDFetched;
	private boolean hasDeviceTypeID;
	private boolean isNameFetched;
	private boolean hasName;

	protected long cObject;
	protected Client client;

	public DeviceTypeImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		this.updateProperties();
	}

	protected native void updateProperties();

	@Override
	public native DeviceTypeImpl clone();

	public native void releaseCObject();

	@Override
	protected void finalize() {
		releaseCObject();
	}

	@Override
	public String getDeviceCategoryID() {
		if (!this.isDeviceCategoryIDFetched) {
			loadDeviceCategoryID();
		}
		return deviceCategoryID;
	}

	public native void loadDeviceCategoryID();

	@Override
	public boolean hasDeviceCategoryID() {
		if (!this.isDeviceCategoryIDFetched) {
			loadDeviceCategoryID();
		}
		return this.hasDeviceCategoryID;
	}

	@Override
	public String getDeviceTypeID() {
		if (!this.isDeviceTypeIDFetched) {
			loadDeviceTypeID();
		}
		return deviceTypeID;
	}

	public native void loadDeviceTypeID();

	@Override
	public boolean hasDeviceTypeID() {
		if (!this.isDeviceTypeIDFetched) {
			loadDeviceTypeID();
		}
		return this.hasDeviceTypeID;
	}

	/**
	 * Returns the same DeviceTypeName enum that DeviceImpl uses for its device type, or null while
	 * nothing has assigned the field.
	 */
	@Override
	public DeviceTypeName getName() {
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
