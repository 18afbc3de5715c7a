/*
 * Wraps a native offline-settings object with two properties cached in Java, offlineEnabled and
 * cachedTrackLimit, plus native setters and native update and details calls. Each property uses
 * three fields: the value, a presence flag and a fetched flag. The first getter or has call for a
 * property runs its native loader while the fetched flag is false, and both methods then return
 * the Java fields.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.OfflineStatus;

/**
 * See <code>com.galravex.flow.client.flowsongs.OfflineStatus</code> for details.
 *
 * @exclude
 */
public class OfflineStatusImpl implements com.galravex.flow.client.flowsongs.OfflineStatus
{

    /**
     * Pointer to the C object
     */
    protected long cObject;

    /**
     * Make sure that this object holds a reference to it's client
     */
    protected Client client;

    public OfflineStatusImpl( long cObject, ClientImpl client )
    {
        super();
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }

    protected native void updateProperties();

    protected void finalize()
    {
        releaseCObject();
    }

    public native void releaseCObject();

    public native OfflineStatusImpl clone();


    public native void update( OfflineStatus unmarshalledData );

    /**
     * Native only: no Java code here touches cachedTrackLimit or its flags, so a later
     * getCachedTrackLimit returns whatever those fields hold.
     */
    public native void setCachedTrackLimit( int value );

    public native void setOfflineEnabled( boolean value );

    private boolean offlineEnabled;

    private boolean hasOfflineEnabled;

    /**
     * Starts false, so the first getOfflineEnabled or hasOfflineEnabled calls loadOfflineEnabled;
     * if the loader leaves it false, every call loads again.
     */
    private boolean isOfflineEnabledFetched;

    public native void loadOfflineEnabled();

    public boolean getOfflineEnabled()
    {
        if ( !isOfflineEnabledFetched ) loadOfflineEnabled();
        return offlineEnabled;
    }

    public boolean hasOfflineEnabled()
    {
        if ( !isOfflineEnabledFetched ) loadOfflineEnabled();
        return hasOfflineEnabled;
    }
    private int cachedTrackLimit;

    private boolean hasCachedTrackLimit;

    private boolean isCachedTrackLimitFetched;

    public native void loadCachedTrackLimit();

    public int getCachedTrackLimit()
    {
        if ( !isCachedTrackLimitFetched ) loadCachedTrackLimit();
        return cachedTrackLimit;
    }

    public boolean hasCachedTrackLimit()
    {
        if ( !isCachedTrackLimitFetched ) loadCachedTrackLimit();
        return hasCachedTrackLimit;
    }

    public native OfflineStatusImpl getDetails();

    public native boolean hasDetails();

}
