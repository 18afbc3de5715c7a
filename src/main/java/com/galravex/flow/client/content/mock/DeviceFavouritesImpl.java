/*
 * A favourites list whose clone and filterByQuery return a new empty DeviceFavouritesImpl; all
 * other behaviour comes unchanged from FavouritesImpl.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.DeviceFavourites;

public class DeviceFavouritesImpl extends FavouritesImpl implements DeviceFavourites {

	@Override
	public DeviceFavourites clone() {
		return new DeviceFavouritesImpl();
	}

	@Override
	public DeviceFavourites filterByQuery(String query) {
		return new DeviceFavouritesImpl();
	}

}
