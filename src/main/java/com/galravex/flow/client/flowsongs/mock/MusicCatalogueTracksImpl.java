package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.MusicCatalogueTracks;

/**
 * A Mock implementation of the MusicCatalogueTracks interface
 */
public class MusicCatalogueTracksImpl extends TracksImpl implements
		MusicCatalogueTracks {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK MusicCatalogueTracksImpl

    @Override
	public MusicCatalogueTracks clone()
	{
		// Returns a new empty list rather than a copy of this one's elements.
		return new MusicCatalogueTracksImpl();
	}

    @Override
	public MusicCatalogueTracks setStreamableonly(boolean streamableOnly)
	{
		// Ignores the flag; callers get a new empty instance, not this one.
		return new MusicCatalogueTracksImpl();
	}

	// END MOCK MusicCatalogueTracksImpl

}
