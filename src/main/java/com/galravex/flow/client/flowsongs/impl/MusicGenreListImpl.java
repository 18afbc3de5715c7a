/*
 * Wraps a native list of music genres for FlowListBase: get and size are native calls on the
 * stored handle, which is released when the list is finalized.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.flowsongs.MusicGenre;

public class MusicGenreListImpl extends FlowListBase<MusicGenre> {

    protected long cObject;
    protected Client client;

    public MusicGenreListImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        // Runs once both fields are set, so the native refresh can use the handle.
        updateProperties();
    }
    
    protected void finalize() {
        releaseCObject();
    }
    
    //
    // ValueType methods
    //
    
    @Override
    public boolean add(MusicGenre item) {
        throw new UnsupportedOperationException("This hasn't been implemented yet");
    }
    
    //
    // ValueTypeList methods
    //

    @Override
    public native MusicGenre get(int index);

    //
    // EntityListDeltableList methods
    //
    
    @Override
    public native int size();
    
    //
    // Other methods
    //

    public native void releaseCObject();

    /**
     * Called from the constructor, before any get or size call on the list.
     */
    protected native void updateProperties();

}
