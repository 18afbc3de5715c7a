/*
 * Track listing whose setStreamableonly and shuffle both return MusicCatalogueTopTracks for
 * chaining.
 */
package com.galravex.flow.client.flowsongs;

public interface MusicCatalogueTopTracks extends Tracks
	{
	public MusicCatalogueTopTracks clone();

	public MusicCatalogueTopTracks setStreamableonly(boolean streamableonly);

	public MusicCatalogueTopTracks shuffle();
	}
