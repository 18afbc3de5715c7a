/*
 * Wraps the result of creating a device and exposes its remember-me expiry date and token, session
 * token and lifetime, and id through lazy getters. Each property has a value field, a fetched flag
 * and a presence flag. Both the getter and the has-method call the matching native load only while
 * the fetched flag is false, then read the field. The constructor stores cObject and client and
 * calls updateProperties before any getter can run, and finalize calls releaseCObject when the
 * garbage collector reclaims the object. Authentication and the details lookup go straight to
 * native methods.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.DeviceCreatedResponse;
import com.galravex.flow.client.users.TokenCredentials;

import java.util.Date;

public class DeviceCreatedResponseImpl implements DeviceCreatedResponse {

	private Date rememberMeExpiryDate;
	private String rememberMeToken;
	private String sessionToken;
	/**
	 * An int cannot be null, so 0 here is ambiguous on its own; hasSessionTokenLifeTime is what
	 * tells an absent lifetime apart from a real 0.
	 */
	private int sessionTokenLifeTime;
	private String id;

	/**
	 * All these flags start false and no Java code in this class assigns them. The first get or
	 * has call therefore always triggers a load, and later calls skip the load only once a native
	 * method has set the fetched flag.
	 */
	private boolean isRememberMeExpiryDateFetched;
	private boolean hasRememberMeExpiryDate;
	private boolean isRememberMeTokenFetched;
	private boolean hasRememberMeToken;
	private boolean isSessionTokenFetched;
	private boolean hasSessionToken;
	private boolean isSessionTokenLifeTimeFetched;
	private boolean hasSessionTokenLifeTime;
	private boolean isIDFetched;
	private boolean hasID;

	/**
	 * Stored once by the constructor; no Java code here reads it again, and finalize ends the
	 * object's use of it by calling releaseCObject.
	 */
	protected long cObject;
	protected Client client;

	public DeviceCreatedResponseImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		this.updateProperties();
	}

	protected native void updateProperties();

	@Override
	public native DeviceCreatedResponseImpl clone();

	public native void releaseCObject();

	@Override
	protected void finalize() {
		releaseCObject();
	}

	@Override
	public Date getRememberMeExpiryDate() {
		if (!this.isRememberMeExpiryDateFetched) {
			loadRememberMeExpiryDate();
		}
		return rememberMeExpiryDate;
	}

	public native void loadRememberMeExpiryDate();

	/**
	 * Example: calling hasRememberMeExpiryDate() and then getRememberMeExpiryDate() runs
	 * loadRememberMeExpiryDate in the first call, and the second call skips it only if the flag
	 * was set in between.
	 */
	@Override
	public boolean hasRememberMeExpiryDate() {
		if (!this.isRememberMeExpiryDateFetched) {
			loadRememberMeExpiryDate();
		}
		return this.hasRememberMeExpiryDate;
	}

	@Override
	public String getRememberMeToken() {
		if (!this.isRememberMeTokenFetched) {
			loadRememberMeToken();
		}
		return rememberMeToken;
	}

	public native void loadRememberMeToken();

	@Override
	public boolean hasRememberMeToken() {
		if (!this.isRememberMeTokenFetched) {
			loadRememberMeToken();
		}
		return this.hasRememberMeToken;
	}

	@Override
	public String getSessionToken() {
		if (!this.isSessionTokenFetched) {
			loadSessionToken();
		}
		return sessionToken;
	}

	public native void loadSessionToken();

	@Override
	public boolean hasSessionToken() {
		if (!this.isSessionTokenFetched) {
			loadSessionToken();
		}
		return this.hasSessionToken;
	}

	@Override
	public int getSessionTokenLifeTime() {
		if (!this.isSessionTokenLifeTimeFetched) {
			loadSessionTokenLifeTime();
		}
		return sessionTokenLifeTime;
	}

	public native void loadSessionTokenLifeTime();

	@Override
	public boolean hasSessionTokenLifeTime() {
		if (!this.isSessionTokenLifeTimeFetched) {
			loadSessionTokenLifeTime();
		}
		return this.hasSessionTokenLifeTime;
	}

	@Override
	public String getID() {
		if (!this.isIDFetched) {
			loadID();
		}
		return id;
	}

	public native void loadID();

	@Override
	public boolean hasID() {
		if (!this.isIDFetched) {
			loadID();
		}
		return this.hasID;
	}

	@Override
	public native AuthenticationTokenCreatedResponseImpl authenticate(
			TokenCredentials tokenCredentials);

	@Override
	public native boolean hasDetails();

	@Override
	public native DeviceImpl getDetails();

}
