/*
 * A FacebookLoginRequest with no stored state. String getters give empty strings, permissions an
 * immutable empty list and token expiry the current time, and every has* query returns false. The
 * three setters discard their input.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.AuthenticationTokenCreatedResponse;
import com.galravex.flow.client.users.FacebookLoginRequest;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FacebookLoginRequestImpl implements FacebookLoginRequest {
	
	@Override
	public String getAppID() {
		return "";
	}

	@Override
	public List<String> getPermissions() {
		return Collections.emptyList();
	}

	@Override
	public String getToken() {
		return "";
	}

	@Override
	public Date getTokenExpiry() {
		// Each call gives a new Date for the current instant, so repeated reads may differ;
		// hasTokenExpiry still reports false.
		return new Date();
	}

	@Override
	public boolean hasAppID() {
		return false;
	}

	@Override
	public boolean hasPermissions() {
		return false;
	}

	@Override
	public boolean hasToken() {
		return false;
	}

	@Override
	public boolean hasTokenExpiry() {
		return false;
	}

	@Override
	public void setAppID(String appID) {
		
	}

	@Override
	public void setToken(String token) {
		
	}

	@Override
	public void setTokenExpiry(Date tokenExpiry) {
		
	}

	@Override
	public AuthenticationTokenCreatedResponse completeFacebookLogin(FacebookLoginRequest request) {
		return new AuthenticationTokenCreatedResponseImpl();
	}

	@Override
	public FacebookLoginRequest clone() {
		return new FacebookLoginRequestImpl();
	}

}
