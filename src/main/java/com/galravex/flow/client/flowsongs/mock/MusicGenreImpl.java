package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.MusicGenre;

import java.util.Collections;

/**
 * A Mock implementation of the MusicGenre interface
 */
public class MusicGenreImpl implements MusicGenre {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK MusicGenreImpl

    @Override
	public MusicGenre clone()
	{
		// Holds no state, so a new instance is equivalent to a copy.
		return new MusicGenreImpl();
	}

    @Override
	public java.util.List<Artist> getArtists()
	{
		// Immutable empty list; adding to it throws UnsupportedOperationException.
		return Collections.emptyList();
	}

    @Override
	public MusicGenre getDetails()
	{
		// Returns a new blank genre even though hasDetails reports false.
		return new MusicGenreImpl();
	}

    @Override
	public String getId()
	{
		// Empty string, never null.
		return "";
	}

    @Override
	public String getName()
	{
		return "";
	}

    @Override
	public java.util.List<Album> getReleases()
	{
		return Collections.emptyList();
	}

    /**
     * Every has* check here returns false, matching the empty defaults above.
     */
    @Override
	public boolean hasArtists()
	{
		return false;
	}

    @Override
	public boolean hasDetails()
	{
		return false;
	}

    @Override
	public boolean hasName()
	{
		return false;
	}

    @Override
	public boolean hasReleases()
	{
		return false;
	}

	// END MOCK MusicGenreImpl

}
