/*
 * An ArrayList of favourites whose clone and per-type accessors each return a new empty
 * FavouritesImpl, and whose has checks return false whatever the list holds. doAdd does nothing,
 * so the only way to put favourites in is through the inherited ArrayList methods.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.Favourite;
import com.galravex.flow.client.content.Favourites;
import com.galravex.flow.client.core.Label;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavouritesImpl extends ArrayList<Favourite> implements Favourites {

	@Override
	public Favourites clone() {
		return new FavouritesImpl();
	}

	@Override
	public void doAdd(Favourites favourites) {
	}

	@Override
	public List<Label> getLabels() {
		return Collections.emptyList();
	}

	@Override
	public Favourites getListenAgains() {
		return new FavouritesImpl();
	}

	@Override
	public Favourites getLiveRadios() {
		return new FavouritesImpl();
	}

	@Override
	public Favourites getOndemands() {
		return new FavouritesImpl();
	}

	@Override
	public Favourites getPodcasts() {
		return new FavouritesImpl();
	}

	@Override
	public Favourites getPureSounds() {
		return new FavouritesImpl();
	}

	@Override
	public boolean hasLabels() {
		return false;
	}

	@Override
	public boolean hasListenAgains() {
		return false;
	}

	@Override
	public boolean hasLiveRadios() {
		return false;
	}

	@Override
	public boolean hasOndemands() {
		return false;
	}

	@Override
	public boolean hasPodcasts() {
		return false;
	}

	@Override
	public boolean hasPureSounds() {
		return false;
	}

	@Override
	public Favourite newItem() {
		return new FavouriteImpl();
	}

}
