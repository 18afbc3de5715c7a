/*
 * Presents a native list of recent tracks as a Java list through FlowListBase, with size and get
 * answered by native code on each call. Elements can be read, but add always throws
 * UnsupportedOperationException.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;

/**
 * See <code>com.galravex.flow.client.flowsongs.RecentTrackList</code> for details.
 *
 * @exclude
 */
public class RecentTrackListImpl extends com.galravex.flow.client.core.impl.FlowListBase<com.galravex.flow.client.flowsongs.RecentTrack>
{
    /**
     * Pointer to the C object
     */
    protected long cObject;

    /**
     * Make sure that this object holds a reference to it's client
     */
    protected Client client;

    public RecentTrackListImpl( long cObject, ClientImpl client )
    {
        super();
        this.cObject = cObject;
        this.client = client;
        // updateProperties can be overridden, so for a subclass such as RecentTracksImpl this call
        // runs the subclass's native version before the subclass constructor body starts.
        updateProperties();
    }

    protected native void updateProperties();

    protected void finalize()
    {
        releaseCObject();
    }

    public native void releaseCObject();

    public native int size();

    public native com.galravex.flow.client.flowsongs.RecentTrack get( int index );

    public boolean add( com.galravex.flow.client.flowsongs.RecentTrack elt )
    {
        throw new UnsupportedOperationException("This hasn't been implemented yet");
    }
}
