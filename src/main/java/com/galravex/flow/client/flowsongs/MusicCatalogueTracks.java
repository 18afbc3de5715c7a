/*
 * Track listing whose setStreamableonly returns MusicCatalogueTracks for chaining.
 */
package com.galravex.flow.client.flowsongs;

public interface MusicCatalogueTracks extends Tracks
	{
	public MusicCatalogueTracks clone();

	public MusicCatalogueTracks setStreamableonly(boolean streamableonly);
	}
