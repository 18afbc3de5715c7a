/*
 * Implements Item as a key-value entry that holds nothing: key, type name and value are empty
 * strings, getUpdateID is 0, and each has* check returns false. Since there are no fields, clone
 * returns a new instance that matches the original.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.Item;

public class ItemImpl implements Item {

    @Override
    public Item clone() {
        return new ItemImpl();
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public String getTypeName() {
        return "";
    }

    @Override
    public int getUpdateID() {
        return 0;
    }

    @Override
    public String getValue() {
        return "";
    }

    @Override
    public boolean hasKey() {
        return false;
    }

    @Override
    public boolean hasTypeName() {
        return false;
    }

    @Override
    public boolean hasUpdateID() {
        return false;
    }

    @Override
    public boolean hasValue() {
        return false;
    }
    
}
