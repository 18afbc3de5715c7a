package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.RecentTrack;

import java.util.Date;

/**
 * A Mock implementation of the RecentTrack interface
 */
public class RecentTrackImpl extends TrackImpl implements RecentTrack {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK RecentTrackImpl

    @Override
	public RecentTrack clone()
	{
		// Every other Track default is inherited unchanged from TrackImpl.
		return new RecentTrackImpl();
	}

    @Override
	public java.util.Date getLastPlayedDate()
	{
		// A new Date is the time of the call, so two calls differ; hasLastPlayedDate still reports
		// false.
		return new Date();
	}

    @Override
	public int getPlayedCount()
	{
		// Zero alongside hasPlayedCount false means no count is set.
		return 0;
	}

    @Override
	public boolean hasLastPlayedDate()
	{
		return false;
	}

    @Override
	public boolean hasPlayedCount()
	{
		return false;
	}

	// END MOCK RecentTrackImpl

}
