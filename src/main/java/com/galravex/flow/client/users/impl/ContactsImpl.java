/*
 * A contact list with native queries for sub-lists: friends, non-friends, devices, users, labels,
 * blocked users and contact requests. It also offers native bulk adds and a newItem that returns a
 * ContactImpl. None of these results are cached in Java, so each call reaches native code.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.LabelListImpl;
import com.galravex.flow.client.users.Contacts;
import com.galravex.flow.client.users.Users;

public class ContactsImpl extends ContactListImpl implements Contacts {

	public ContactsImpl(long cObject, ClientImpl client) {
		super(cObject, client);
		// Second run of this class's updateProperties; the first happened inside ContactListImpl's
		// constructor through dynamic dispatch.
		updateProperties();
	}

	@Override
	public native void addBlockedUsers(Users users);

	@Override
	public native void addContacts(Contacts contacts);

	@Override
	public native ContactsImpl clone();

	@Override
	public native UsersImpl getBlockedUsers();

	@Override
	public native ContactRequestListImpl getContactRequests();

	@Override
	public native ContactsImpl getDevices();

	@Override
	public native ContactsImpl getFriends();

	@Override
	public native LabelListImpl getLabels();

	@Override
	public native ContactsImpl getNotFriends();

	@Override
	public native ContactsImpl getUsers();

	@Override
	public native boolean hasBlockedUsers();

	@Override
	public native boolean hasContactRequests();

	@Override
	public native boolean hasDevices();

	@Override
	public native boolean hasFriends();

	@Override
	public native boolean hasLabels();

	@Override
	public native boolean hasNotFriends();

	@Override
	public native boolean hasUsers();

	@Override
	public native ContactImpl newItem();

	@Override
	protected native void updateProperties();
}
