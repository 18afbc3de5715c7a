/*
 * Extends the track list for catalogue top tracks with native streamable-only filtering and
 * shuffling; both return MusicCatalogueTopTracksImpl, so they can be chained, for example
 * shuffle() after setStreamableonly(true).
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.MusicCatalogueTopTracks;

public class MusicCatalogueTopTracksImpl extends TracksImpl implements MusicCatalogueTopTracks {

    public MusicCatalogueTopTracksImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // Executed after super(...) and dispatched to this class's native override.
        updateProperties();
    }
    
    //
    // ValueType methods
    //
    
    @Override
    public native MusicCatalogueTopTracksImpl clone();
    
    //
    // MusicCatalogueTracks methods
    // 
    
    @Override
    protected native void updateProperties();
    
    //
    // ContentListStreamable methods
    //
    
    @Override
    public native MusicCatalogueTopTracksImpl setStreamableonly(boolean streamableOnly);
    
    //
    // ContentListShuffleable methods
    //
    
    @Override
    public native MusicCatalogueTopTracksImpl shuffle();
    
}
