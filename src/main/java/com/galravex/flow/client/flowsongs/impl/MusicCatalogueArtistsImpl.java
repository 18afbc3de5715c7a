/*
 * Specialises the artist list for the music catalogue: streamable-only filtering and sorting by
 * ContentSortOrder are native, and their MusicCatalogueArtistsImpl return type lets calls be
 * chained.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.MusicCatalogueArtists;

public class MusicCatalogueArtistsImpl extends ArtistsImpl implements MusicCatalogueArtists {

    public MusicCatalogueArtistsImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // Runs after super(...) returns and dispatches to this class's native override, which
        // refreshes properties from the native object.
        updateProperties();
    }
    
    //
    // ValueType methods
    //
    
    @Override
    public native MusicCatalogueArtistsImpl clone();
    
    //
    // ContentList methods
    // 
    
    @Override
    protected native void updateProperties();
    
    //
    // ContentListStreamable methods
    //
    
    @Override
    public native MusicCatalogueArtistsImpl setStreamableonly(boolean streamableOnly);

    //
    // ContentListSortableBy<ContentSortOrder> methods
    //
    
    @Override
    public native MusicCatalogueArtistsImpl sortBy(ContentSortOrder sortOrder);

}
