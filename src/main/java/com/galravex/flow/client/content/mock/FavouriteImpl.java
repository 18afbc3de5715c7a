/*
 * A favourite built on ContentItemImpl that inherits its blank values; clone returns a
 * FavouriteImpl, and remove, removeFavourite and update do nothing.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.Favourite;

public class FavouriteImpl extends ContentItemImpl implements Favourite {

	@Override
	public Favourite clone() {
		return new FavouriteImpl();
	}

	@Override
	public boolean getIsFavourite() {
		return false;
	}

	@Override
	public void remove() {
	}

	@Override
	public void removeFavourite() {
	}

	@Override
	public void update(Favourite favourite) {
	}

}
