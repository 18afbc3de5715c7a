/*
 * Playlist extended with labels and an update that takes another FavouritePlaylist; remove comes
 * from Playlist itself.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Label;

import java.util.List;

public interface FavouritePlaylist extends Playlist
	{
	public FavouritePlaylist clone();

	public boolean hasLabels();

	public List<Label> getLabels();
	
	public void update(FavouritePlaylist favouritePlaylist);
	}
