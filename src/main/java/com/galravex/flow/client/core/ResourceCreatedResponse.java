package com.galravex.flow.client.core;

/**
 * Resource response when a new item is created on the server.
 * This object contains the ID of the newly created resource.
 */
public interface ResourceCreatedResponse {

    /**
     * Clones this object on the client.
     *
     * @return cloned object, which is a {@link ResourceCreatedResponse} instance
     */
    ResourceCreatedResponse clone();

    /**
     * Returns whether the server generated id is set on this object.
     *
     * @return true if the server generated id is set, otherwise false
     */
    boolean hasID();

    /**
     * Returns the server generated ID of the resource.
     *
     * @return the server generate ID
     */
    String getID();
}
