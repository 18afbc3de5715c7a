package com.galravex.flow.client.core;

import java.util.List;

/**
 * This is for holding various container items
 */
public interface ContentContainers extends List<ContentContainer> {
    /**
     * Clones this list of objects on the client.
     *
     * @return cloned objects, which is a {@link ContentContainers} instance
     */
    ContentContainers clone();

    /**
     * Removes the items in this list.
     *
     * @return the resulting list
     */
    ContentContainers remove();
}
