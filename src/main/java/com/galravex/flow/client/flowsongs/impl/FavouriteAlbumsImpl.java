/*
 * Adds favourite-album features on top of FavouriteAlbumListImpl: native cloning, merging another
 * list with doAdd, label access and creation of new FavouriteAlbumImpl items, all through the
 * handle the parent stores.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.LabelListImpl;
import com.galravex.flow.client.flowsongs.FavouriteAlbums;

public class FavouriteAlbumsImpl extends FavouriteAlbumListImpl implements FavouriteAlbums {

    public FavouriteAlbumsImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // The parent constructor already called this override once, because Java dispatches it
        // virtually, so construction runs the native refresh twice.
        updateProperties();
    }

    //
    // ValueType methods
    //

    @Override
    public native FavouriteAlbumsImpl clone();
    
    //
    // EntityListDeltable methods
    //

    @Override 
    public native void doAdd(FavouriteAlbums list);
    
    //
    // EntityAlbumList methods
    //

    @Override
    protected native void updateProperties();
    
    //
    // FavouriteAlbumList methods
    //

    @Override
    public native boolean hasLabels();

    @Override
    public native LabelListImpl getLabels();

    @Override
    public native FavouriteAlbumImpl newItem();

}
