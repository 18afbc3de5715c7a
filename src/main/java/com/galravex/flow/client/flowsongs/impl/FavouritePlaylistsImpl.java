package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.LabelListImpl;
import com.galravex.flow.client.flowsongs.FavouritePlaylists;

/**
 * Adds labels, doAdd for another list and newItem creation to the favourite-playlist list.
 */
public class FavouritePlaylistsImpl extends FavouritePlaylistListImpl implements FavouritePlaylists {

    public FavouritePlaylistsImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // The super constructor already dispatched to this class's updateProperties override, so
        // it runs twice during construction.
        updateProperties();
    }

    //
    // ValueType methods
    //

    @Override
    public native FavouritePlaylistsImpl clone();
    
    //
    // EntityListDeltable methods
    //

    @Override 
    public native void doAdd(FavouritePlaylists list);
    
    //
    // EntityPlaylistList methods
    //

    @Override
    public native boolean hasLabels();

    @Override
    public native LabelListImpl getLabels();

    @Override
    public native FavouritePlaylistImpl newItem();
    
    //
    // FavouritePlaylistList methods
    //

    @Override
    protected native void updateProperties();
    
}
