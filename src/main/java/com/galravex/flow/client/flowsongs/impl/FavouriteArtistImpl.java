/*
 * Wraps a favourite artist held natively on top of ArtistImpl; cloning, labels, updating from
 * another favourite artist and removal are native methods on the object handed to the constructor.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.LabelListImpl;
import com.galravex.flow.client.flowsongs.FavouriteArtist;

public class FavouriteArtistImpl extends ArtistImpl implements FavouriteArtist {

    public FavouriteArtistImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // Runs once the superclass constructor finishes and dispatches to this class's native
        // override.
        updateProperties();
    }
    
    //
    // ValueType methods
    //

    @Override
    public native FavouriteArtistImpl clone();

    //
    // EntityArtist methods
    //

    @Override
    public native LabelListImpl getLabels();    

    @Override
    public native boolean hasLabels();
    
    //
    // EntityArtistList methods
    //

    @Override
    protected native void updateProperties();
    
    //
    // FavouriteArtist methods
    //

    @Override
    public native void update(FavouriteArtist item);

    @Override
    public native void remove();
    
}
