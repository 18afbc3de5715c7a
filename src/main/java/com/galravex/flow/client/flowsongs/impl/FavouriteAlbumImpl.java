/*
 * Wraps a favourite album kept on the native side; cloning, label reads, updating from another
 * favourite album and removal are all native methods acting on the object passed to the
 * constructor.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.LabelListImpl;
import com.galravex.flow.client.flowsongs.FavouriteAlbum;

public class FavouriteAlbumImpl extends AlbumImpl implements FavouriteAlbum {
    
    //
    // Constructors
    //
    
    public FavouriteAlbumImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // Called after super(...) returns; Java dispatches it to this class's native override,
        // which refreshes the album's properties from the native object.
        updateProperties();
    }

    //
    // ValueType methods
    //
    
    @Override
    public native FavouriteAlbumImpl clone();
    
    //
    // EntityAlbum methods
    //
    
    @Override
    public native LabelListImpl getLabels();    
    
    @Override
    public native boolean hasLabels();
    
    //
    // EntityAlbumList methods
    //
    
    @Override
    protected native void updateProperties();
    
    //
    // FavouriteAlbum methods
    //
    
    @Override
    public native void update(FavouriteAlbum item);

    @Override
    public native void remove();

}
