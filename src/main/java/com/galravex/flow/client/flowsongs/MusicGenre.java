/*
 * Genre record with an ID, a name, artist and release lists, and a getDetails that returns another
 * MusicGenre. Unlike the other getters, getId has no matching has method.
 */
package com.galravex.flow.client.flowsongs;

import java.util.List;

public interface MusicGenre
	{

	public MusicGenre clone();

	public boolean hasArtists();

	public boolean hasDetails();

	public boolean hasName();

	public boolean hasReleases();

	public List<Artist> getArtists();

	public MusicGenre getDetails();

	public String getId();

	public String getName();

	public List<Album> getReleases();
	}
