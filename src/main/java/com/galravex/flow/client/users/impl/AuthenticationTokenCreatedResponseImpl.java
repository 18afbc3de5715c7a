/*
 * Exposes a token response held by a native object, loading each of its four values on first use
 * rather than at construction. Each getter and its matching has-method share one fetched flag and
 * one native load call. So calling hasSessionToken first also fills sessionToken for a later
 * getSessionToken. The native handle is kept for the life of the wrapper and passed to
 * releaseCObject in finalize.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.AuthenticationTokenCreatedResponse;

import java.util.Date;

public class AuthenticationTokenCreatedResponseImpl implements
	AuthenticationTokenCreatedResponse {

	public AuthenticationTokenCreatedResponseImpl(long cObject,
		ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}

	@Override
	public native AuthenticationTokenCreatedResponseImpl clone();

	@Override
	protected void finalize() {
		releaseCObject();
	}

	@Override
	public Date getRememberMeExpiryDate() {
		if (!isRememberMeExpiryDateFetched) {
			loadRememberMeExpiryDate();
		}
		return rememberMeExpiryDate;
	}

	public native void loadRememberMeExpiryDate();

	@Override
	public String getRememberMeToken() {
		if (!isRememberMeTokenFetched) {
			loadRememberMeToken();
		}
		return rememberMeToken;
	}

	public native void loadRememberMeToken();

	@Override
	public String getSessionToken() {
		if (!isSessionTokenFetched) {
			loadSessionToken();
		}
		return sessionToken;
	}

	public native void loadSessionToken();

	@Override
	public int getSessionTokenLifeTime() {
		if (!isSessionTokenLifeTimeFetched) {
			loadSessionTokenLifeTime();
		}
		return sessionTokenLifeTime;
	}

	public native void loadSessionTokenLifeTime();

	@Override
	public boolean hasRememberMeExpiryDate() {
		if (!isRememberMeExpiryDateFetched) {
			loadRememberMeExpiryDate();
		}
		return hasRememberMeExpiryDate;
	}

	@Override
	public boolean hasRememberMeToken() {
		if (!isRememberMeTokenFetched) {
			loadRememberMeToken();
		}
		return hasRememberMeToken;
	}

	@Override
	public boolean hasSessionToken() {
		if (!isSessionTokenFetched) {
			loadSessionToken();
		}
		return hasSessionToken;
	}

	@Override
	public boolean hasSessionTokenLifeTime() {
		if (!isSessionTokenLifeTimeFetched) {
			loadSessionTokenLifeTime();
		}
		return hasSessionTokenLifeTime;
	}

	public native void releaseCObject();

	protected native void updateProperties();

	protected long cObject;
	protected Client client;

	private Date rememberMeExpiryDate;
	private String rememberMeToken;
	private String sessionToken;
	private int sessionTokenLifeTime;

	/**
	 * No Java code here sets these flags, so each load call must set its own flag or every getter
	 * call repeats the load.
	 */
	private boolean isRememberMeExpiryDateFetched;
	private boolean isRememberMeTokenFetched;
	private boolean isSessionTokenFetched;
	private boolean isSessionTokenLifeTimeFetched;

	private boolean hasRememberMeExpiryDate;
	private boolean hasRememberMeToken;
	private boolean hasSessionToken;
	private boolean hasSessionTokenLifeTime;
}
