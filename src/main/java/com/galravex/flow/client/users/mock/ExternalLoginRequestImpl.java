/*
 * An ExternalLoginRequest with no stored state. The error URL, success URL and remember-me token
 * read as empty strings, and their has* queries return false. The three setters discard what they
 * are given, and clone returns a new instance that behaves the same.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.ExternalLoginRequest;

public class ExternalLoginRequestImpl implements ExternalLoginRequest {
	
	@Override
	public String getErrorUrl() {
		return "";
	}

	@Override
	public String getRememberMeToken() {
		return "";
	}

	@Override
	public String getSuccessUrl() {
		return "";
	}

	@Override
	public boolean hasErrorUrl() {
		return false;
	}

	@Override
	public boolean hasRememberMeToken() {
		return false;
	}

	@Override
	public boolean hasSuccessUrl() {
		return false;
	}

	@Override
	public void setErrorUrl(String errorUrl) {
		
	}

	@Override
	public void setRememberMeToken(String rememberMeToken) {
		
	}

	@Override
	public void setSuccessUrl(String successUrl) {
		
	}

	@Override
	public ExternalLoginRequest clone() {
		return new ExternalLoginRequestImpl();
	}

}
