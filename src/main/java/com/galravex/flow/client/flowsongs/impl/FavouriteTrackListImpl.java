package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.flowsongs.FavouriteTrack;

/**
 * Native-backed favourite-track list; add, get and size all go through native code.
 */
public class FavouriteTrackListImpl extends FlowListBase<FavouriteTrack> {

    protected long cObject;
    protected Client client;

    public FavouriteTrackListImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }

    /**
     * Frees the native list on collection; releaseCObject is public, so a second call must be
     * harmless.
     */
    protected void finalize() {
        releaseCObject();
    }

    @Override
    public native boolean add(FavouriteTrack item);

    @Override
    public native FavouriteTrack get(int index);

    public native void releaseCObject();

    @Override
    public native int size();

    protected native void updateProperties();

}
