/*
 * Extends the track list for catalogue tracks with native cloning and a streamable-only filter
 * whose MusicCatalogueTracksImpl return type allows chaining.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.MusicCatalogueTracks;

public class MusicCatalogueTracksImpl extends TracksImpl implements MusicCatalogueTracks {

    public MusicCatalogueTracksImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // Runs after the superclass constructor and reaches this class's native override.
        updateProperties();
    }
    
    //
    // ValueType methods
    //
    
    @Override
    public native MusicCatalogueTracksImpl clone();
    
    //
    // MusicTracks methods
    // 
    
    @Override
    protected native void updateProperties();
    
    //
    // ContentListStreamable methods
    //
    
    @Override
    public native MusicCatalogueTracksImpl setStreamableonly(boolean streamableOnly);
    
}
