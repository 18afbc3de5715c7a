/*
 * Login credentials with no stored state. The user name, password and remember-me token read as
 * empty strings and the device type as DeviceTypeName.UNKNOWN, while getRememberMe and all five
 * has* queries return false.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.DeviceTypeName;
import com.galravex.flow.client.users.TokenCredentials;

public class TokenCredentialsImpl implements TokenCredentials {
	
	@Override
	public DeviceTypeName getDeviceType() {
		return DeviceTypeName.UNKNOWN;
	}

	@Override
	public String getPassword() {
		return "";
	}

	@Override
	public boolean getRememberMe() {
		return false;
	}

	@Override
	public String getRememberMeToken() {
		return "";
	}

	@Override
	public String getUserName() {
		return "";
	}

	@Override
	public boolean hasDeviceType() {
		return false;
	}

	@Override
	public boolean hasPassword() {
		return false;
	}

	@Override
	public boolean hasRememberMe() {
		return false;
	}

	@Override
	public boolean hasRememberMeToken() {
		return false;
	}

	@Override
	public boolean hasUserName() {
		return false;
	}

	/**
	 * The five setters from here discard their arguments. For example, setRememberMe(true) leaves
	 * getRememberMe false, and setUserName("x") leaves getUserName returning an empty string.
	 */
	@Override
	public void setDeviceType(DeviceTypeName deviceType) {
		
	}

	@Override
	public void setPassword(String password) {
		
	}

	@Override
	public void setRememberMe(boolean rememberMe) {
		
	}

	@Override
	public void setRememberMeToken(String rememberMeToken) {
		
	}

	@Override
	public void setUserName(String userName) {
		
	}

	@Override
	public TokenCredentials clone() {
		// Returns a fresh instance instead of copying this one; since nothing is stored, the copy
		// answers exactly as the original does.
		return new TokenCredentialsImpl();
	}

}
