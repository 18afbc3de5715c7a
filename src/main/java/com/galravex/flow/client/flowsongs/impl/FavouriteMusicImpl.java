/*
 * Gives access to four favourite collections (artists, albums, tracks and playlists) plus labels,
 * each read by a native has-check and a native getter that returns the matching Favourite...sImpl
 * wrapper. All of them go through the handle stored at construction, and the object frees that
 * handle when it is finalized.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.LabelListImpl;
import com.galravex.flow.client.flowsongs.FavouriteMusic;

public class FavouriteMusicImpl implements FavouriteMusic {

    /**
     * Handle supplied by the creator, kept for the native methods and released in finalize.
     */
    protected long cObject;
    protected Client client;

    public FavouriteMusicImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        // Refreshes properties from the native side once both fields are assigned.
        updateProperties();
    }
    
    protected void finalize() {
        // Ties the native object's lifetime to this wrapper, so it is freed when the garbage
        // collector finalizes the wrapper.
        releaseCObject();
    }

    //
    // ValueType methods
    //
    
    @Override
    public native FavouriteMusicImpl clone();

    //
    // EntityDeltable methods
    //
    
    @Override
    public native LabelListImpl getLabels();
    
    @Override
    public native boolean hasLabels();

    //
    // FavouriteMusic methods
    //
    
    @Override
    public native boolean hasFavouriteArtists();
    
    @Override
    public native FavouriteArtistsImpl getFavouriteArtists();
    
    @Override
    public native boolean hasFavouriteAlbums();

    @Override
    public native FavouriteAlbumsImpl getFavouriteAlbums();

    @Override
    public native boolean hasFavouriteTracks();

    @Override
    public native FavouriteTracksImpl getFavouriteTracks();

    @Override
    public native boolean hasFavouritePlaylists();

    @Override
    public native FavouritePlaylistsImpl getFavouritePlaylists();
    
    //
    // Other methods
    //
    
    public native void releaseCObject();    
    
    protected native void updateProperties();

}
