/*
 * Album extended with labels, remove, and an update that takes another FavouriteAlbum; clone
 * narrows to FavouriteAlbum.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Label;

import java.util.List;

public interface FavouriteAlbum extends Album
	{
	public FavouriteAlbum clone();

	public boolean hasLabels();

	public List<Label> getLabels();
	
	public void remove();
	
	public void update(FavouriteAlbum favouriteAlbum);
	}
