/*
 * User favourites built on FavouritesImpl. clone and both filters return a new empty
 * UserFavouritesImpl, reading neither the label nor the query string.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.UserFavourites;
import com.galravex.flow.client.core.Label;

public class UserFavouritesImpl extends FavouritesImpl implements UserFavourites {

	@Override
	public UserFavourites clone() {
		return new UserFavouritesImpl();
	}

	@Override
	public UserFavourites filterByLabel(Label label) {
		return new UserFavouritesImpl();
	}

	@Override
	public UserFavourites filterByQuery(String exactMatch) {
		return new UserFavouritesImpl();
	}
}
