package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.LabelListImpl;
import com.galravex.flow.client.flowsongs.FavouriteTrack;

/**
 * Favourite track sharing its track base's native handle, adding labels and update.
 */
public class FavouriteTrackImpl extends TrackImpl implements FavouriteTrack {

    public FavouriteTrackImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // Reloads this class's own properties after the base constructor; calls must be
        // repeatable.
        updateProperties();
    }

    //
    // ValueType methods
    //

    @Override
    public native FavouriteTrackImpl clone();

    //
    // EntityTrack methods
    //
    
    @Override
    public native LabelListImpl getLabels();    

    @Override
    public native boolean hasLabels();
    
    //
    // EntityTrackList methods
    //
    
    @Override
    protected native void updateProperties();
    
    //
    // FavouriteTrack methods
    //

    @Override
    public native void update(FavouriteTrack item);

}
