/*
 * Backs a FlowListBase of favourite artists with a native list; add, get and size go straight to
 * native code using cObject.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.flowsongs.FavouriteArtist;

public class FavouriteArtistListImpl extends FlowListBase<FavouriteArtist> {

    protected long cObject;
    protected Client client;
    
    public FavouriteArtistListImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        // Last step of construction, so the native refresh sees the handle and client already
        // assigned.
        updateProperties();
    }
    
    protected void finalize() {
        // Frees the native object once the collector finalizes this wrapper.
        releaseCObject();
    }

    @Override
    public native boolean add(FavouriteArtist item);

    
    @Override
    public native FavouriteArtist get(int index);

    public native void releaseCObject();

    @Override
    public native int size();

    protected native void updateProperties();

}
