/*
 * Artist track listing whose setStreamableonly and shuffle return ArtistTracks, so calls can be
 * chained.
 */
package com.galravex.flow.client.flowsongs;

public interface ArtistTracks extends Tracks
	{
	public ArtistTracks clone();

	public ArtistTracks setStreamableonly(boolean streamableonly);

	public ArtistTracks shuffle();
	}
