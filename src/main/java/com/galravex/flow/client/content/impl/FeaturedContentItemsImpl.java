/*
 * Adds a native clone returning FeaturedContentItemsImpl. The parent constructor's
 * updateProperties call already dispatches to this override, so it runs twice per construction.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.FeaturedContentItems;
import com.galravex.flow.client.core.impl.ClientImpl;

public class FeaturedContentItemsImpl extends FeaturedContentItemListImpl implements FeaturedContentItems {

    public FeaturedContentItemsImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        updateProperties();
    }

    // Begin: Additionally generated code

    public native FeaturedContentItemsImpl clone();

    // End: Additionally generated code

    protected native void updateProperties();

}
