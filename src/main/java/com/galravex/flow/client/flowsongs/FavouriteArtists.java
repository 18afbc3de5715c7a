/*
 * Favourite-artist list with its own labels, newItem for a new element, and doAdd, which takes a
 * whole FavouriteArtists list.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Label;

import java.util.List;

public interface FavouriteArtists extends List<FavouriteArtist>
	{

	public FavouriteArtists clone();

	public FavouriteArtist newItem();

	public void doAdd(FavouriteArtists input);

	public boolean hasLabels();

	public List<Label> getLabels();
	}
