/*
 * Is an ArrayList of grants, but addGrant and addGrants add nothing. newItem returns an unattached
 * grant, and clone returns a new empty list, not a copy.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.UserGrant;
import com.galravex.flow.client.core.UserGrants;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class UserGrantsImpl extends ArrayList<UserGrant> implements UserGrants {

	@Override
	public void addGrant(UserGrant item) {
	}

	@Override
	public void addGrants(UserGrants items) {
	}

	@Override
	public UserGrants clone() {
		return new UserGrantsImpl();
	}

	@Override
	public UserGrant newItem() {
		return new UserGrantImpl();
	}
}
