/*
 * Favourite-album list with its own labels, newItem for a new element, and doAdd, which takes a
 * whole FavouriteAlbums list.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Label;

import java.util.List;

public interface FavouriteAlbums extends List<FavouriteAlbum>
	{

	public FavouriteAlbums clone();

	public FavouriteAlbum newItem();

	public void doAdd(FavouriteAlbums input);

	public boolean hasLabels();

	public List<Label> getLabels();

	}
