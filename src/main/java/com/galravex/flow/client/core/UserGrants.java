package com.galravex.flow.client.core;

import java.util.List;

/**
 * The access rights list per user.
 */
public interface UserGrants extends List<UserGrant> {

    /**
     * Creates a copy of this resource.
     *
     * @return a copy of this resource
     */
    UserGrants clone();

    /**
     * Create a new item based on this collection
     *
     * @return the new item
     */
    UserGrant newItem();

    /**
     * Adds an user grant to the collection.
     *
     * @param userGrant the new user grant
     */
    void addGrant(UserGrant userGrant);

    /**
     * Adds a user grants collection to the collection.
     *
     * @param userGrants the grant collection
     */
    void addGrants(UserGrants userGrants);
}
