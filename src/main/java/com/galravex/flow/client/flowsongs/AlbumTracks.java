/*
 * Album track listing whose setStreamableonly and shuffle return AlbumTracks, so calls can be
 * chained.
 */
package com.galravex.flow.client.flowsongs;

public interface AlbumTracks extends Tracks
	{
	public AlbumTracks clone();

	public AlbumTracks setStreamableonly(boolean streamableonly);

	public AlbumTracks shuffle();
	}
