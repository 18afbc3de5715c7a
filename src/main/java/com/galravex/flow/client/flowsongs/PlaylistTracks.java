/*
 * Playlist track listing that can be shuffled or sorted by playlist order; both calls return
 * PlaylistTracks.
 */
package com.galravex.flow.client.flowsongs;

public interface PlaylistTracks extends Tracks
	{

	public PlaylistTracks clone();

	public PlaylistTracks shuffle();

	public PlaylistTracks sortByPlayListOrder();

	}
