/*
 * Subclass of RecentTrackListImpl that adds only a native property refresh and a clone typed as
 * RecentTracksImpl.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;

public class RecentTracksImpl extends RecentTrackListImpl implements com.galravex.flow.client.flowsongs.RecentTracks
{
    
    public RecentTracksImpl( long cObject, ClientImpl client )
    {
        super(cObject, client);
        // Second run of this override, since the base constructor already called it.
        updateProperties();
    }
    
    protected native void updateProperties();
    
    public native RecentTracksImpl clone();
    
}
