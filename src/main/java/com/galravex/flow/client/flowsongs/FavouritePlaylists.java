/*
 * Favourite-playlist list with its own labels, newItem for a new element, and doAdd, which takes a
 * whole FavouritePlaylists list.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Label;

import java.util.List;

public interface FavouritePlaylists extends List<FavouritePlaylist>
	{

	public FavouritePlaylists clone();

	public FavouritePlaylist newItem();

	public void doAdd(FavouritePlaylists input);

	public boolean hasLabels();

	public List<Label> getLabels();
	}
