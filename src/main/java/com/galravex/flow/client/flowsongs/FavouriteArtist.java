/*
 * Artist extended with labels, remove, and an update that takes another FavouriteArtist; clone
 * narrows to FavouriteArtist.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Label;

import java.util.List;

public interface FavouriteArtist extends Artist
	{
	public FavouriteArtist clone();

	public boolean hasLabels();

	public List<Label> getLabels();
	
	public void remove();
	
	public void update(FavouriteArtist favouriteArtist);
	}
