package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.flow.client.flowsongs.MusicGenres;

import java.util.ArrayList;

/**
 * A Mock implementation of the MusicGenres interface
 */
public class MusicGenresImpl extends ArrayList<MusicGenre> implements MusicGenres {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK MusicGenresImpl

    @Override
	public MusicGenres clone()
	{
		// Returns a new empty list; genres added to this one are not carried over.
		return new MusicGenresImpl();
	}

	// END MOCK MusicGenresImpl

}
