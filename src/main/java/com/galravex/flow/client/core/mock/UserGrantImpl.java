/*
 * Implements UserGrant with fixed answers: access is always UNKNOWN, the user ID is empty and
 * every has* check is false. The setters, remove and update do nothing, so later getter calls
 * return the same values.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.AccessRight;
import com.galravex.flow.client.core.UserGrant;

public class UserGrantImpl implements UserGrant {

	@Override
	public UserGrant clone() {
		return new UserGrantImpl();
	}

	@Override
	public AccessRight getAccess() {
		return AccessRight.UNKNOWN;
	}

	@Override
	public UserGrant getDetails() {
		return new UserGrantImpl();
	}

	@Override
	public String getUserID() {
		return "";
	}

	@Override
	public boolean hasAccess() {
		return false;
	}

	@Override
	public boolean hasDetails() {
		return false;
	}

	@Override
	public boolean hasUserID() {
		return false;
	}

	@Override
	public void remove() {
	}

	@Override
	public void setAccess(AccessRight access) {
	}

	@Override
	public void setUserID(String userId) {
	}

	@Override
	public void update(UserGrant grant) {
	}
}
