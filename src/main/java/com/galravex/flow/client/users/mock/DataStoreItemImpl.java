/*
 * Mock data store item: the content reads as empty, has-checks report false, and update, remove
 * and setContent ignore their input.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.DataStoreItem;

/**
 * Mock implementation of {@link DataStoreItem}
 */
public class DataStoreItemImpl implements DataStoreItem {

    @Override
    public DataStoreItem clone() {
        return new DataStoreItemImpl();
    }

    @Override
    public void update(DataStoreItem value) {
    }

    @Override
    public void remove() {
    }

    @Override
    public String getContent() {
        return "";
    }

    @Override
    public DataStoreItem getDetails() {
        // Returns a new DataStoreItemImpl on each call, not this instance.
        return new DataStoreItemImpl();
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    public boolean hasDetails() {
        return false;
    }

    @Override
    public void setContent(String content) {
    }
}
