package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.LabelListImpl;
import com.galravex.flow.client.flowsongs.FavouritePlaylist;

/**
 * Favourite playlist sharing its playlist base's native handle, adding labels and update.
 */
public class FavouritePlaylistImpl extends PlaylistImpl implements FavouritePlaylist {

    public FavouritePlaylistImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // Reloads this class's own properties after the base constructor; calls must be
        // repeatable.
        updateProperties();
    }
    
    //
    // ValueType methods
    //

    @Override
    public native FavouritePlaylistImpl clone();


    //
    // EntityPlaylist methods
    //

    @Override
    public native LabelListImpl getLabels();    

    @Override
    public native boolean hasLabels();
    
    //
    // EntityPlaylistList methods
    //

    @Override
    protected native void updateProperties();
    
    //
    // FavouritePlaylist methods
    //

    @Override
    public native void update(FavouritePlaylist item);
    
}
