/*
 * Represents one music genre through a native handle: the ID, releases, artists and details come
 * from native getters, while the name is loaded lazily by loadName into private fields that
 * hasName and getName share. The handle is stored before updateProperties runs and is freed on
 * finalization.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.MusicGenre;

public class MusicGenreImpl implements MusicGenre {

    protected long cObject;
    protected Client client;

    public MusicGenreImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }
    
    protected void finalize() {
        releaseCObject();
    }

    //
    // ValueType methods
    //
    
    @Override
    public native MusicGenreImpl clone();

    //
    // MusicGenre methods
    //
    
    @Override
    public native String getId();

    @Override
    public native AlbumListImpl getReleases();
    
    @Override
    public native boolean hasReleases();
    
    @Override
    public native ArtistListImpl getArtists();
    
    @Override
    public native boolean hasArtists();

    @Override
    public native MusicGenreImpl getDetails();
    
    @Override
    public native boolean hasDetails();
    
    // getName()
    private boolean hasName;
    /**
     * Only native code can set this flag, since no Java line assigns it; until it is true, each
     * hasName or getName call reruns loadName, and meanwhile name stays null and hasName false.
     */
    private boolean isNameFetched;
    private String name;
    
    @Override
    public boolean hasName() {
        if (!isNameFetched) {
            loadName();
        }
        return hasName;
    }
    
    @Override
    public String getName() {
        if (!isNameFetched) {
            loadName();
        }
        return name;
    }    

    //
    // Other methods
    //
    
    public native void releaseCObject();
    
    public native void loadName();

    protected native void updateProperties();

}
