/*
 * Track extended with labels and an update that takes another FavouriteTrack; clone narrows to
 * FavouriteTrack.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Label;

import java.util.List;

public interface FavouriteTrack extends Track
	{
	public FavouriteTrack clone();

	public boolean hasLabels();

	public List<Label> getLabels();
	
	public void update(FavouriteTrack favouriteTrack);
	}
