/*
 * Implements Users as a real mutable ArrayList of User, but its own operations leave the list's
 * contents unused: clone and each filter return a new empty list whatever this list holds, and
 * newItem's user is not added.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.core.ResourceCreatedResponse;
import com.galravex.flow.client.core.mock.ResourceCreatedResponseImpl;
import com.galravex.flow.client.users.User;
import com.galravex.flow.client.users.Users;

import java.util.ArrayList;

public class UsersImpl extends ArrayList<User> implements Users
{

	@Override
	public Users clone()
	{
		return new UsersImpl();
	}

	@Override
	public ResourceCreatedResponse doAdd(User user)
	{
		// Nothing is added, so size() is the same after the call.
		return new ResourceCreatedResponseImpl();
	}

	@Override
	public Users filterByDisplayName(String displayName)
	{
		return new UsersImpl();
	}

	@Override
	public Users filterByName(String name)
	{
		return new UsersImpl();
	}

	@Override
	public Users filterByUserName(String userName)
	{
		return new UsersImpl();
	}

	@Override
	public User newItem()
	{
		return new UserImpl();
	}
}
