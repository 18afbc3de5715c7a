package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.PlaylistTracks;

/**
 * A Mock implementation of the PlaylistTracks interface
 */
public class PlaylistTracksImpl extends TracksImpl implements PlaylistTracks {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK PlaylistTracksImpl

    @Override
	public PlaylistTracks clone()
	{
		// Returns a new empty list, not a copy of this one's tracks.
		return new PlaylistTracksImpl();
	}

    @Override
	public PlaylistTracks shuffle()
	{
		// Does not reorder; returns a new empty instance.
		return new PlaylistTracksImpl();
	}

    @Override
	public PlaylistTracks sortByPlayListOrder()
	{
		// No ordering is applied; the result is a new empty instance.
		return new PlaylistTracksImpl();
	}

	// END MOCK PlaylistTracksImpl

}
