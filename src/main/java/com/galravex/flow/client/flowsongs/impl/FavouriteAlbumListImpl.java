/*
 * Presents a native list of favourite albums through FlowListBase; add, get and size are native
 * calls on the handle stored in cObject.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.flowsongs.FavouriteAlbum;

public class FavouriteAlbumListImpl extends FlowListBase<FavouriteAlbum> {

    protected long cObject;
    protected Client client;

    public FavouriteAlbumListImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        // Runs after both fields are set so the native refresh can use them.
        updateProperties();
    }

    protected void finalize() {
        // Frees the native object when the collector finalizes this list.
        releaseCObject();
    }

    @Override
    public native boolean add(FavouriteAlbum item);

    @Override
    public native FavouriteAlbum get(int index);

    public native void releaseCObject();

    @Override
    public native int size();

    protected native void updateProperties();

}
