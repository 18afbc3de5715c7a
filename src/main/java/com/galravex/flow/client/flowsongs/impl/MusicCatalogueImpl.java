/*
 * Extends MusicImpl for the catalogue, adding native cloning and a native streamable-only filter
 * whose return type allows chained calls.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.MusicCatalogue;

public class MusicCatalogueImpl extends MusicImpl implements MusicCatalogue {

    public MusicCatalogueImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // Runs after the superclass constructor and reaches this class's native override.
        updateProperties();
    }
    
    //
    // ValueType methods
    //
    
    @Override 
    public native MusicCatalogueImpl clone();
    
    //
    // EntityListStreamable methods
    //
    
    @Override
    public native MusicCatalogueImpl setStreamableonly(boolean streamableOnly);

    //
    // Music methods
    //
    
    @Override
    protected native void updateProperties();
    
}
