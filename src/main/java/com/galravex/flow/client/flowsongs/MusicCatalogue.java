/*
 * Music variant whose setStreamableonly returns MusicCatalogue, so it can be chained.
 */
package com.galravex.flow.client.flowsongs;

public interface MusicCatalogue extends Music
	{

	public MusicCatalogue clone();

	public MusicCatalogue setStreamableonly(boolean streamableonly);
	}
