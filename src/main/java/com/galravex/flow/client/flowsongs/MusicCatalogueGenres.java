/*
 * Genre list whose setStreamableonly and sortByPopularity both return MusicCatalogueGenres for
 * chaining.
 */
package com.galravex.flow.client.flowsongs;

public interface MusicCatalogueGenres extends MusicGenres
	{
	public MusicCatalogueGenres clone();

	public MusicCatalogueGenres setStreamableonly(boolean streamableonly);

	public MusicCatalogueGenres sortByPopularity();
	}
