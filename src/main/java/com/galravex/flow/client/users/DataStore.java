package com.galravex.flow.client.users;

import com.galravex.flow.client.core.UserGrants;

/**
 * A named store of items, read in full or filtered by a query string, with the users granted
 * access to it.
 */
public interface  DataStore {

    DataStore clone();

    UserGrants getGrantedUsers();

    DataStoreItems getItems();

    DataStoreItems getItemsByQuery(String itemQuery);

    String getName();

    boolean hasGrantedUsers();

    boolean hasItems();

    boolean hasName();
}
