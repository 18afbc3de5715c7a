/*
 * Extends the track wrapper with two play-history properties, lastPlayedDate and playedCount. Each
 * is cached in Java behind a fetched flag and filled by its own native loader on the first getter
 * or has call.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;

/**
 * See <code>com.galravex.flow.client.flowsongs.RecentTrack</code> for details.
 *
 * @exclude
 */
public class RecentTrackImpl extends com.galravex.flow.client.flowsongs.impl.TrackImpl implements com.galravex.flow.client.flowsongs.RecentTrack
{

    public RecentTrackImpl( long cObject, ClientImpl client )
    {
        super(cObject, client);
        // Runs after the TrackImpl constructor returns, invoking this class's native
        // updateProperties.
        updateProperties();
    }

    protected native void updateProperties();


    public native RecentTrackImpl clone();

    private java.util.Date lastPlayedDate;

    private boolean hasLastPlayedDate;

    private boolean isLastPlayedDateFetched;

    public native void loadLastPlayedDate();

    public java.util.Date getLastPlayedDate()
    {
        if ( !isLastPlayedDateFetched ) loadLastPlayedDate();
        // Returns null until a loader assigns a Date.
        return lastPlayedDate;
    }

    public boolean hasLastPlayedDate()
    {
        if ( !isLastPlayedDateFetched ) loadLastPlayedDate();
        return hasLastPlayedDate;
    }
    private int playedCount;

    private boolean hasPlayedCount;

    private boolean isPlayedCountFetched;

    public native void loadPlayedCount();

    public int getPlayedCount()
    {
        if ( !isPlayedCountFetched ) loadPlayedCount();
        // Returns 0 if no loader has assigned playedCount, since that is the int default;
        // hasPlayedCount is the separate presence flag.
        return playedCount;
    }

    public boolean hasPlayedCount()
    {
        if ( !isPlayedCountFetched ) loadPlayedCount();
        return hasPlayedCount;
    }

}
