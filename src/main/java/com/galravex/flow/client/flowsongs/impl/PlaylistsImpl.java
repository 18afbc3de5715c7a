/*
 * Adds to the playlist list a native doAdd, which takes a Playlist and returns a
 * ResourceCreatedResponseImpl.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;

public class PlaylistsImpl extends PlaylistListImpl implements com.galravex.flow.client.flowsongs.Playlists
{
    
    public PlaylistsImpl( long cObject, ClientImpl client )
    {
        super(cObject, client);
        // The PlaylistListImpl constructor already dispatched to this override, so it runs twice
        // for each new instance.
        updateProperties();
    }
    
    protected native void updateProperties();
    
    public native com.galravex.flow.client.core.impl.ResourceCreatedResponseImpl doAdd( com.galravex.flow.client.flowsongs.Playlist playlist );
    
    public native PlaylistsImpl clone();
    
}
