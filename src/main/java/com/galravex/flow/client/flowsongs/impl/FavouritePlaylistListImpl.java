package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.flowsongs.FavouritePlaylist;

/**
 * Native-backed favourite-playlist list; add, get and size all go through native code.
 */
public class FavouritePlaylistListImpl extends FlowListBase<FavouritePlaylist> {

    protected long cObject;
    protected Client client;

    public FavouritePlaylistListImpl(long cObject, ClientImpl client) {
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
    public native boolean add(FavouritePlaylist item);

    @Override
    public native FavouritePlaylist get(int index);

    public native void releaseCObject();

    @Override
    public native int size();

    protected native void updateProperties();

}
