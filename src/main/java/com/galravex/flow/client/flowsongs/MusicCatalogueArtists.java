/*
 * Artists list whose setStreamableonly and sortBy, which takes a ContentSortOrder, both return
 * MusicCatalogueArtists for chaining.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.content.ContentSortOrder;

public interface MusicCatalogueArtists extends Artists
	{
	public MusicCatalogueArtists clone();

	public MusicCatalogueArtists setStreamableonly(boolean streamableonly);

	public MusicCatalogueArtists sortBy(ContentSortOrder sortby);
	}
