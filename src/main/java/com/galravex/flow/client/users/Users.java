/*
 * A list of users with filters by display name, name or user name, each returning a Users list,
 * and doAdd returning a creation response.
 */
package com.galravex.flow.client.users;

import com.galravex.flow.client.core.ResourceCreatedResponse;

import java.util.List;

public interface  Users extends List<User> {

    Users clone();

    ResourceCreatedResponse doAdd(User newUser);

    Users filterByDisplayName(String displayName);

    Users filterByName(String name);

    Users filterByUserName(String userName);

    User newItem();

}
