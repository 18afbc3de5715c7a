/*
 * Extends the favourite-artist list with native cloning, doAdd for merging another
 * FavouriteArtists list, label access and newItem, which returns a FavouriteArtistImpl; all use
 * the handle kept by FavouriteArtistListImpl.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.LabelListImpl;
import com.galravex.flow.client.flowsongs.FavouriteArtists;

public class FavouriteArtistsImpl extends FavouriteArtistListImpl implements FavouriteArtists {

    public FavouriteArtistsImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // This is the second call of the override: the superclass constructor already triggered it
        // through virtual dispatch, so the native refresh happens twice.
        updateProperties();
    }

    //
    // ValueType methods
    //

    @Override
    public native FavouriteArtistsImpl clone();
    
    //
    // EntityListDeltable methods
    //

    @Override 
    public native void doAdd(FavouriteArtists list);
    
    //
    // EntityArtistList methods
    //

    @Override
    protected native void updateProperties();
    
    //
    // FavouriteArtistList methods
    //

    @Override
    public native boolean hasLabels();

    @Override
    public native LabelListImpl getLabels();

    @Override
    public native FavouriteArtistImpl newItem();
    
}
