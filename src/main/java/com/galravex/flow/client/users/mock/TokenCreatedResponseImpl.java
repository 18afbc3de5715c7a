/*
 * A token-created response with an empty ID and an expiry equal to the current time at each call,
 * both reported absent by their has* queries. clone builds a new instance.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.TokenCreatedResponse;

import java.util.Date;

public class TokenCreatedResponseImpl implements TokenCreatedResponse {

	@Override
	public Date getExpiryDate() {
		return new Date();
	}

	@Override
	public String getID() {
		return "";
	}

	@Override
	public boolean hasExpiryDate() {
		return false;
	}

	@Override
	public boolean hasID() {
		return false;
	}

	@Override
	public TokenCreatedResponse clone() {
		return new TokenCreatedResponseImpl();
	}

}
