/*
 * Mock item list on top of ArrayList: inherited list methods store real entries. The store-level
 * single add and bulk add only return new created-response objects, and the path-based remove does
 * nothing.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.core.ResourceCreatedResponse;
import com.galravex.flow.client.core.ResourcesCreatedResponse;
import com.galravex.flow.client.core.mock.ResourceCreatedResponseImpl;
import com.galravex.flow.client.core.mock.ResourcesCreatedResponseImpl;
import com.galravex.flow.client.users.DataStoreItem;
import com.galravex.flow.client.users.DataStoreItems;

import java.util.ArrayList;

/**
 * Mock implementation of {@link DataStoreItems}
 */
public class DataStoreItemsImpl extends ArrayList<DataStoreItem> implements DataStoreItems {

    public DataStoreItemsImpl() {
    }

    @Override
    public DataStoreItems clone() {
        // Overrides ArrayList.clone by returning a new empty list rather than a copy.
        return new DataStoreItemsImpl();
    }

    @Override
    public DataStoreItem newItem() {
        return new DataStoreItemImpl();
    }

    @Override
    public ResourceCreatedResponse addItem(DataStoreItem content) {
        // content is not appended, so the list size is unchanged after the call.
        return new ResourceCreatedResponseImpl();
    }

    @Override
    public ResourcesCreatedResponse addItems(DataStoreItems items) {
        return new ResourcesCreatedResponseImpl();
    }

    /**
     * Only the String overload is defined here. remove(int) and remove(Object) still come from
     * ArrayList and do delete entries, but a call with a String argument resolves to this no-op.
     */
    @Override
    public void remove(String pathQuery) {
    }
}
