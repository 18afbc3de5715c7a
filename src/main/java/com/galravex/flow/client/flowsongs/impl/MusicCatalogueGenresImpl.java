/*
 * Specialises the genre list for the music catalogue with native streamable-only filtering and
 * popularity sorting, both returning MusicCatalogueGenresImpl so calls can be chained.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.MusicCatalogueGenres;

public class MusicCatalogueGenresImpl extends MusicGenresImpl implements MusicCatalogueGenres {

    public MusicCatalogueGenresImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // Called after super(...) and dispatched to this class's native override of
        // updateProperties, so properties are refreshed once the inherited setup is done.
        updateProperties();
    }
    
    //
    // ValueType methods
    //
    
    @Override
    public native MusicCatalogueGenresImpl clone();
    
    //
    // MusicGenre methods
    // 
    
    @Override
    protected native void updateProperties();
    
    //
    // ContentListStreamable methods
    //
    
    @Override
    public native MusicCatalogueGenresImpl setStreamableonly(boolean streamableOnly);

    //
    // ContentListSortableByPopularity methods
    //
    
    @Override
    public native MusicCatalogueGenresImpl sortByPopularity();

}
