package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.RecentTrack;
import com.galravex.flow.client.flowsongs.RecentTracks;

import java.util.ArrayList;

/**
 * A Mock implementation of the RecentTracks interface
 */
public class RecentTracksImpl extends ArrayList<RecentTrack> implements RecentTracks {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK RecentTracksImpl

    @Override
	public RecentTracks clone()
	{
		// Returns a new empty list; tracks added here are not carried over.
		return new RecentTracksImpl();
	}

	// END MOCK RecentTracksImpl

}
