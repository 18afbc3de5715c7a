/*
 * Wraps a native object behind authentication calls. The constructor stores the handle and client,
 * then runs native updateProperties. Each operation, clone included, is a native method that
 * returns an Impl wrapper, and finalize hands the handle back through releaseCObject.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.AuthenticationMethods;
import com.galravex.flow.client.users.ExternalLoginRequest;
import com.galravex.flow.client.users.TokenCredentials;

public class AuthenticationMethodsImpl implements AuthenticationMethods {

	/**
	 * Both fields are assigned before updateProperties, so that first native call sees them set.
	 */
	public AuthenticationMethodsImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}

	@Override
	public native AuthenticationTokenCreatedResponseImpl authenticate(
		TokenCredentials credentials);

	@Override
	public native AuthenticationMethodsImpl clone();

	@Override
	protected void finalize() {
		releaseCObject();
	}

	@Override
	public native AuthenticationTokenCreatedResponseImpl getFacebookSessionToken(
		String accessToken);

	@Override
	public native FacebookLoginRequestImpl initiateFacebookLogin(
		ExternalLoginRequest request);

	public native void releaseCObject();

	protected native void updateProperties();

	protected long cObject;
	protected Client client;
}
