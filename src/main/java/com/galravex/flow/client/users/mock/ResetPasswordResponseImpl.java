/*
 * A reset-password response whose password always reads as an empty string and whose hasPassword
 * is false. clone builds a new instance that answers the same.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.ResetPasswordResponse;

public class ResetPasswordResponseImpl implements ResetPasswordResponse {
	
	@Override
	public String getPassword() {
		return "";
	}

	@Override
	public boolean hasPassword() {
		return false;
	}

	@Override
	public ResetPasswordResponse clone() {
		return new ResetPasswordResponseImpl();
	}

}
