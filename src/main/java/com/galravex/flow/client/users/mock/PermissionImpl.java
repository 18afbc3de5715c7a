/*
 * A Permission with fixed answers. Expiry is the current time at each call, the name is
 * PermissionName.UNKNOWN, and getValid and all has* queries return false. The setters discard
 * their input, so setValid(true) still leaves getValid false.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.Permission;
import com.galravex.flow.client.users.PermissionName;

import java.util.Date;

public class PermissionImpl implements Permission {
	
	@Override
	public Date getExpiryDate() {
		return new Date();
	}

	@Override
	public PermissionName getName() {
		return PermissionName.UNKNOWN;
	}

	@Override
	public boolean getValid() {
		return false;
	}

	@Override
	public boolean hasExpiryDate() {
		return false;
	}

	@Override
	public boolean hasName() {
		return false;
	}

	@Override
	public boolean hasValid() {
		return false;
	}

	@Override
	public void setExpiryDate(Date expiryDate) {
		
	}

	@Override
	public void setName(PermissionName name) {
		
	}

	@Override
	public void setValid(boolean valid) {
		
	}

	@Override
	public Permission clone() {
		return new PermissionImpl();
	}

}
