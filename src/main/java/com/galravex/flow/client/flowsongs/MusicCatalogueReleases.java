/*
 * Albums list whose setStreamableonly returns MusicCatalogueReleases for chaining.
 */
package com.galravex.flow.client.flowsongs;

public interface MusicCatalogueReleases extends Albums
	{
	public MusicCatalogueReleases clone();

	public MusicCatalogueReleases setStreamableonly(boolean streamableonly);
	}
