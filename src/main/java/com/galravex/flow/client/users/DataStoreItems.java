/*
 * A list of data-store items that adds one item or a batch, returning a single or plural creation
 * response, and removes items by id string.
 */
package com.galravex.flow.client.users;

import com.galravex.flow.client.core.ResourceCreatedResponse;
import com.galravex.flow.client.core.ResourcesCreatedResponse;

import java.util.List;

public interface  DataStoreItems extends List<DataStoreItem> {

    ResourceCreatedResponse addItem(DataStoreItem newItem);

    ResourcesCreatedResponse addItems(DataStoreItems newItems);

    DataStoreItems clone();

    DataStoreItem newItem();

    void remove(String ids);
}
