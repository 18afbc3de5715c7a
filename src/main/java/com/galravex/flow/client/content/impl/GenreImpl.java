/*
 * Wraps one genre held natively, with two lazily cached properties, genreID and name. Each getter
 * or has-check calls the native load only while its private fetched flag is false, and no Java
 * code here writes the flags or cached fields. The setters are native and leave the Java flags
 * alone.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Genre;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;

public class GenreImpl implements Genre {

    protected long cObject;
    protected Client client;

    private String genreID;
    private String name;

    /**
     * Set only by native code. Until a flag is true, every get or has call for that property calls
     * its load method again.
     */
    private boolean isGenreIDFetched;
    private boolean isNameFetched;

    /**
     * Presence flags returned by hasGenreID and hasName. A getter still returns its field's Java
     * default, null, unless native code has written it.
     */
    private boolean hasGenreID;
    private boolean hasName;

    public GenreImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }

    protected native void updateProperties();

    // Begin: Additionally generated code

    @Override
    protected void finalize() {
        // Releases the native genre only when the collector finalizes this wrapper.
        releaseCObject();
    }

    public native GenreImpl clone();

    @Override
    public String getGenreID() {
        if (!isGenreIDFetched) loadGenreID();
        return genreID;
    }

    @Override
    public String getName() {
        if (!isNameFetched) loadName();
        return name;
    }

    @Override
    public boolean hasGenreID() {
        if (!isGenreIDFetched) loadGenreID();
        return hasGenreID;
    }

    @Override
    public boolean hasName() {
        if (!isNameFetched) loadName();
        return hasName;
    }

    public native void loadGenreID();

    public native void loadName();

    public native void releaseCObject();

    /**
     * Whether getGenreID afterwards returns the new value depends on the native side, since
     * isGenreIDFetched is not changed here.
     */
    public native void setGenreID(String genreID);

    public native void setName(String name);

    // End: Additionally generated code

}
