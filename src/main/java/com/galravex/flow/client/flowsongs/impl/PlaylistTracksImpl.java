/*
 * Extends the track collection wrapper with two playlist-specific native operations,
 * sortByPlayListOrder and shuffle, each returning a PlaylistTracksImpl.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;

/**
 * See <code>com.galravex.flow.client.flowsongs.PlaylistTracks</code> for details.
 *
 * @exclude
 */
public class PlaylistTracksImpl extends com.galravex.flow.client.flowsongs.impl.TracksImpl implements com.galravex.flow.client.flowsongs.PlaylistTracks
{

    public PlaylistTracksImpl( long cObject, ClientImpl client )
    {
        super(cObject, client);
        // Runs this class's native updateProperties once the TracksImpl constructor has returned.
        updateProperties();
    }

    protected native void updateProperties();


    public native PlaylistTracksImpl clone();

    public native PlaylistTracksImpl sortByPlayListOrder();

    public native PlaylistTracksImpl shuffle();

}
