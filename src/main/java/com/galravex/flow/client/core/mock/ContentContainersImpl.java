/*
 * An ArrayList-backed ContentContainers whose clone and no-argument remove each return a new empty
 * list, leaving this list's contents untouched. Inherited ArrayList methods still add and remove
 * items normally.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.ContentContainer;
import com.galravex.flow.client.core.ContentContainers;

import java.util.ArrayList;

public class ContentContainersImpl extends ArrayList<ContentContainer> implements ContentContainers {

    @Override
    public ContentContainers clone() {
        return new ContentContainersImpl();
    }

    @Override
    public ContentContainers remove() {
        return new ContentContainersImpl();
    }

}
