package com.galravex.flow.client.core;

/**
 * The setting item.
 */
public interface Setting {

    /**
     * Returns a copy of the setting.
     *
     * @return the copy of the setting
     */
    Setting clone();

    /**
     * Returns whether the key is set on this object.
     *
     * @return true if the key is set, otherwise false
     */
    boolean hasKey();

    /**
     * Returns whether the value is set on this object.
     *
     * @return true if the value is set, otherwise false
     */
    boolean hasValue();

    /**
     * Sets the key.
     *
     * @param key the key to set
     */
    void setKey(String key);

    /**
     * Returns the key.
     *
     * @return the key
     */
    String getKey();

    /**
     * Sets the value.
     *
     * @param value the value to set
     */
    void setValue(String value);

    /**
     * Returns the value.
     *
     * @return the value
     */
    String getValue();
}
