/*
 * Extends the content container list with a native no-argument remove that returns
 * ContentContainersImpl, and a native clone.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.ContentContainers;

public class ContentContainersImpl extends ContentContainerListImpl implements ContentContainers {

    /**
     * updateProperties is overridden, so the super constructor already calls this native version.
     * It therefore runs twice per construction.
     */
    public ContentContainersImpl(long cObject, ClientImpl clientImpl) {
        super(cObject, clientImpl);

        updateProperties();
    }

    @Override
    protected native void updateProperties();

    @Override
    public native ContentContainersImpl remove();


    @Override
    public native ContentContainersImpl clone();

}
