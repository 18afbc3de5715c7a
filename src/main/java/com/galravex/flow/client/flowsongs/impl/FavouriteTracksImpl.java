package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.LabelListImpl;
import com.galravex.flow.client.flowsongs.FavouriteTracks;

/**
 * Adds labels, doAdd for another list and newItem creation to the favourite-track list.
 */
public class FavouriteTracksImpl extends FavouriteTrackListImpl implements FavouriteTracks {

    public FavouriteTracksImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // The super constructor already dispatched to this class's updateProperties override, so
        // it runs twice during construction.
        updateProperties();
    }
    
    //
    // ValueType methods
    //

    @Override
    public native FavouriteTracksImpl clone();
    
    //
    // EntityListDeltable methods
    //

    @Override 
    public native void doAdd(FavouriteTracks list);
    
    //
    // EntityTrackList methods
    //

    @Override
    protected native void updateProperties();
    
    //
    // FavouriteTrackList methods
    //

    @Override
    public native boolean hasLabels();

    @Override
    public native LabelListImpl getLabels();
    
    @Override
    public native FavouriteTrackImpl newItem();
    
}
