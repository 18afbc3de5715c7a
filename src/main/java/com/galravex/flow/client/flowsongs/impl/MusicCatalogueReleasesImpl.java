/*
 * Treats catalogue releases as an album list, adding native cloning and a streamable-only filter
 * that returns MusicCatalogueReleasesImpl for chaining.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.MusicCatalogueReleases;

public class MusicCatalogueReleasesImpl extends AlbumsImpl implements MusicCatalogueReleases {

    public MusicCatalogueReleasesImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // Invoked after super(...) completes; Java routes it to this class's native override.
        updateProperties();
    }
    
    //
    // ValueType methods
    //
    
    @Override
    public native MusicCatalogueReleasesImpl clone();
    
    //
    // ContentList methods
    // 
    
    @Override
    protected native void updateProperties();
    
    //
    // ContentListStreamable methods
    //
    
    @Override
    public native MusicCatalogueReleasesImpl setStreamableonly(boolean streamableOnly);

}
