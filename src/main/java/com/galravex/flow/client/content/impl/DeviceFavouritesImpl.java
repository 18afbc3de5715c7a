/*
 * Subclass of FavouritesImpl that adds native clone and filterByQuery, both declared to return
 * DeviceFavouritesImpl. FavouriteListImpl's constructor already calls updateProperties, and that
 * call dispatches to this class's override, so each construction runs it a second time here.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.DeviceFavourites;
import com.galravex.flow.client.core.impl.ClientImpl;

public class DeviceFavouritesImpl extends FavouritesImpl implements DeviceFavourites {

    public DeviceFavouritesImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        updateProperties();
    }

    // Begin: Additionally generated code

    public native DeviceFavouritesImpl clone();

    public native DeviceFavouritesImpl filterByQuery(String query);

    // End: Additionally generated code

    protected native void updateProperties();

}
