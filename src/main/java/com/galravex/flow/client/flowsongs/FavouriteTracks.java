/*
 * Favourite-track list with its own labels, newItem for a new element, and doAdd, which takes a
 * whole FavouriteTracks list.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Label;

import java.util.List;

public interface FavouriteTracks extends List<FavouriteTrack>
	{

	public FavouriteTracks clone();

	public FavouriteTrack newItem();

	public void doAdd(FavouriteTracks input);

	public boolean hasLabels();

	public List<Label> getLabels();
	}
