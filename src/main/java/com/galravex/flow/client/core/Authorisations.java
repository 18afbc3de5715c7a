package com.galravex.flow.client.core;

import java.util.List;

/**
 * List of clients who currently have access against the credentials of the current client.
 */
public interface Authorisations extends List<Authorisation> {

    /**
     * Create a cloned instance of the object.
     *
     * @return the cloned instance
     */
    Authorisations clone();

    /**
     * Adds a new item to this list.
     *
     * @param child the new item
     */
    void doAdd(Authorisation child);
}
