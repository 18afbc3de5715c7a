package com.galravex.nemo.datamodel.offlinecache;

/**
 * The user the offline cache belongs to. The user id is kept as the ident.
 */
public class UserCacheEntity extends CacheEntity {

	private String userName;
	private String displayName;

	public String getUserID() {
		return ident;
	}

	public void setUserID(String userID) {
		this.ident = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

}
