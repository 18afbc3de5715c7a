/*
 * Implements Setting as a key-value pair that keeps nothing. setKey and setValue discard their
 * input, getKey and getValue return empty strings, and hasKey and hasValue return false.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.Setting;

public class SettingImpl implements Setting {
    
    @Override
    public Setting clone() {
        return new SettingImpl();
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void setKey(String key) {
    }
    
    @Override
    public String getValue() {
        return "";
    }

    @Override
    public void setValue(String value) {
    }
    
    @Override
    public boolean hasKey() {
        return false;
    }

    @Override
    public boolean hasValue() {
        return false;
    }
    
}
