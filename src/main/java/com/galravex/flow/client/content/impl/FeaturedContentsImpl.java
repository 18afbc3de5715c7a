/*
 * Adds a native clone returning FeaturedContentsImpl to FeaturedContentListImpl. The parent
 * constructor already calls updateProperties, which dispatches to this override, so it runs again
 * here.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.FeaturedContents;
import com.galravex.flow.client.core.impl.ClientImpl;

public class FeaturedContentsImpl extends FeaturedContentListImpl implements FeaturedContents {

    public FeaturedContentsImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        updateProperties();
    }

    // Begin: Additionally generated code

    public native FeaturedContentsImpl clone();

    // End: Additionally generated code

    protected native void updateProperties();

}
