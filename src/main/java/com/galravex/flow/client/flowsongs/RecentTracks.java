/*
 * List of recent tracks whose clone returns the RecentTracks type.
 */
package com.galravex.flow.client.flowsongs;

import java.util.List;

public interface RecentTracks extends List<RecentTrack>
	{
	public RecentTracks clone();
	}
