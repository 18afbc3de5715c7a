/*
 * Wraps a native genre collection as a MusicGenres, building on the genre list class and adding a
 * native property refresh and a typed clone.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;

public class MusicGenresImpl extends MusicGenreListImpl implements com.galravex.flow.client.flowsongs.MusicGenres
{

    public MusicGenresImpl( long cObject, ClientImpl client )
    {
        super(cObject, client);
        updateProperties();
    }

    protected native void updateProperties();


    public native MusicGenresImpl clone();

}
