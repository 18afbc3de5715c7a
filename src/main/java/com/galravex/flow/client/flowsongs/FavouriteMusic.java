/*
 * Groups four favourite collections (albums, artists, playlists and tracks) with a top-level label
 * list. Each has its own has method to check before reading, and clone returns FavouriteMusic.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Label;

import java.util.List;

public interface FavouriteMusic
	{

	public FavouriteMusic clone();

	public boolean hasFavouriteAlbums();

	public boolean hasFavouriteArtists();

	public boolean hasFavouritePlaylists();

	public boolean hasFavouriteTracks();

	public boolean hasLabels();

	public FavouriteAlbums getFavouriteAlbums();

	public FavouriteArtists getFavouriteArtists();

	public FavouritePlaylists getFavouritePlaylists();

	public FavouriteTracks getFavouriteTracks();

	public List<Label> getLabels();
	}
