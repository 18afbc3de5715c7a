/*
 * Favourites collection built on FavouriteListImpl in which every accessor is native.
 * getListenAgains, getLiveRadios, getOndemands, getPodcasts and getPureSounds each return another
 * FavouritesImpl, and each has a matching hasX check. getLabels returns a LabelListImpl, and
 * newItem creates a FavouriteImpl.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Favourites;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.LabelListImpl;

public class FavouritesImpl extends FavouriteListImpl implements Favourites {

    public FavouritesImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        // FavouriteListImpl's constructor has already called updateProperties, which dispatches to
        // this override, so this call repeats it.
        updateProperties();
    }

    // Begin: Additionally generated code

    public native FavouritesImpl clone();

    /**
     * Takes a whole Favourites collection, where the inherited add takes a single Favourite.
     */
    public native void doAdd(Favourites item);

    public native LabelListImpl getLabels();

    public native FavouritesImpl getListenAgains();

    public native FavouritesImpl getLiveRadios();

    public native FavouritesImpl getOndemands();

    public native FavouritesImpl getPodcasts();

    public native FavouritesImpl getPureSounds();

    public native boolean hasLabels();

    public native boolean hasListenAgains();

    public native boolean hasLiveRadios();

    public native boolean hasOndemands();

    public native boolean hasPodcasts();

    public native boolean hasPureSounds();

    public native FavouriteImpl newItem();

    // End: Additionally generated code

    protected native void updateProperties();

}
