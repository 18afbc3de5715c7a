/*
 * Java side of a users list whose work happens in native code: the constructor passes a native
 * handle and client to the superclass and then calls the native updateProperties. Cloning, making
 * a new item, adding a user and the three name filters are all native methods, declared to return
 * the concrete impl types so callers need no cast.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.ResourceCreatedResponseImpl;
import com.galravex.flow.client.users.User;
import com.galravex.flow.client.users.Users;

public class UsersImpl extends UserListImpl implements Users {
    public UsersImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // Runs after the superclass constructor has received the same handle and client.
        updateProperties();
    }

    @Override
    public native UsersImpl clone();

    @Override
    public native UserImpl newItem();

    @Override
    public native ResourceCreatedResponseImpl doAdd(User details);

    @Override
    public native UsersImpl filterByName(String startsWith);

    @Override
    public native UsersImpl filterByDisplayName(String startsWith);

    @Override
    public native UsersImpl filterByUserName(String startsWith);

    @Override
    protected native void updateProperties();
}
