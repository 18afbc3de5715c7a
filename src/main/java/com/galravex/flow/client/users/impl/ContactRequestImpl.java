/*
 * Wraps a native contact request that is accepted or rejected through native calls. Its five
 * properties are cached lazily. A getter or has-method calls the matching native load only while
 * that property's fetched flag is false, and both read the same load's result. The handle stays
 * with the object until finalize passes it to releaseCObject.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.ContactRequest;

public class ContactRequestImpl implements ContactRequest {

	public ContactRequestImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}

	@Override
	public native void accept();

	@Override
	public native ContactRequestImpl clone();

	@Override
	protected void finalize() {
		releaseCObject();
	}

	/**
	 * Returns null if the load leaves displayName unset. Once the flag is set, repeated calls
	 * reuse the cached string without a native call.
	 */
	@Override
	public String getDisplayName() {
		if (!isDisplayNameFetched) {
			loadDisplayName();
		}
		return displayName;
	}

	public native void loadDisplayName();

	/**
	 * A primitive boolean, so false comes back when the load leaves it unset. Check
	 * hasFriendRequest to see whether a value was supplied.
	 */
	@Override
	public boolean getFriendRequest() {
		if (!isFriendRequestFetched) {
			loadFriendRequest();
		}
		return friendRequest;
	}

	public native void loadFriendRequest();

	@Override
	public String getMessage() {
		if (!isMessageFetched) {
			loadMessage();
		}
		return message;
	}

	public native void loadMessage();

	@Override
	public String getUserID() {
		if (!isUserIDFetched) {
			loadUserID();
		}
		return userID;
	}

	public native void loadUserID();

	@Override
	public String getUserName() {
		if (!isUserNameFetched) {
			loadUserName();
		}
		return userName;
	}

	public native void loadUserName();

	@Override
	public boolean hasDisplayName() {
		if (!isDisplayNameFetched) {
			loadDisplayName();
		}
		return hasDisplayName;
	}

	@Override
	public boolean hasFriendRequest() {
		if (!isFriendRequestFetched) {
			loadFriendRequest();
		}
		return hasFriendRequest;
	}

	@Override
	public boolean hasMessage() {
		if (!isMessageFetched) {
			loadMessage();
		}
		return hasMessage;
	}

	@Override
	public boolean hasUserID() {
		if (!isUserIDFetched) {
			loadUserID();
		}
		return hasUserID;
	}

	@Override
	public boolean hasUserName() {
		if (!isUserNameFetched) {
			loadUserName();
		}
		return hasUserName;
	}

	@Override
	public native void reject();

	public native void releaseCObject();

	protected native void updateProperties();

	protected long cObject;
	protected Client client;

	private String displayName;
	private boolean friendRequest;
	private String message;
	private String userID;
	private String userName;

	/**
	 * No Java code sets these, so each load call has to set its own flag or the load repeats on
	 * every access.
	 */
	private boolean isDisplayNameFetched;
	private boolean isFriendRequestFetched;
	private boolean isMessageFetched;
	private boolean isUserIDFetched;
	private boolean isUserNameFetched;

	private boolean hasDisplayName;
	private boolean hasFriendRequest;
	private boolean hasMessage;
	private boolean hasUserID;
	private boolean hasUserName;
}
