package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.MusicCatalogueTopTracks;

/**
 * A Mock implementation of the MusicCatalogueTopTracks interface
 */
public class MusicCatalogueTopTracksImpl extends TracksImpl implements
		MusicCatalogueTopTracks {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK MusicCatalogueTopTracksImpl

    @Override
	public MusicCatalogueTopTracks clone()
	{
		// Returns a new empty list; elements held by this one are not copied.
		return new MusicCatalogueTopTracksImpl();
	}

    @Override
	public MusicCatalogueTopTracks setStreamableonly(boolean streamableOnly)
	{
		// Ignores the flag and returns a new empty instance, not this one.
		return new MusicCatalogueTopTracksImpl();
	}

    @Override
	public MusicCatalogueTopTracks shuffle()
	{
		// Does not reorder anything; returns a new empty instance.
		return new MusicCatalogueTopTracksImpl();
	}

	// END MOCK MusicCatalogueTopTracksImpl

}
