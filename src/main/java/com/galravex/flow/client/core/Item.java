package com.galravex.flow.client.core;

/**
 * A key value item.
 */
public interface Item {

    /**
     * Create a cloned instance of the object.
     *
     * @return the cloned instance
     */
    Item clone();

    /**
     * Returns whether the key is set on this object.
     *
     * @return true if the key is set, otherwise false
     */
    boolean hasKey();

    /**
     * Returns whether the type name is set on this object.
     *
     * @return true if the type name is set, otherwise false
     */
    boolean hasTypeName();

    /**
     * Returns whether the value is set on this object.
     *
     * @return true if the value is set, otherwise false
     */
    boolean hasValue();

    /**
     * Returns whether the update ID is set on this object.
     *
     * @return true if the update ID is set, otherwise false
     */
    boolean hasUpdateID();

    /**
     * Returns the key.
     *
     * @return the key
     */
    String getKey();

    /**
     * Returns the type name.
     *
     * @return the type name
     */
    String getTypeName();

    /**
     * Returns the value.
     *
     * @return the value
     */
    String getValue();

    /**
     * Returns the update ID.
     *
     * @return the update ID
     */
    int getUpdateID();
}
