package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Favourite;
import com.galravex.flow.client.core.impl.ClientImpl;

public class FavouriteImpl extends ContentItemImpl implements Favourite {

    public FavouriteImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        updateProperties();
    }

    // Begin: Additionally generated code

    public native FavouriteImpl clone();

    /**
     * With no stored isFavourite value this returns true, so only a stored false makes an entry
     * report itself as not a favourite.
     */
    @Override
    public boolean getIsFavourite() {
        // if isFavourite is not set, then return 'true' (as this exists in
        // favourites)
        return !hasIsFavourite() ? true : super.getIsFavourite();
    }

    public native void remove();

    @Override
    public void removeFavourite() {
        // removeFavourite only delegates to the native remove, so both names act the same.
        remove();
    }

    public native void update(Favourite favourite);

    // End: Additionally generated code

    protected native void updateProperties();

}
