/*
 * List of genres whose clone returns the MusicGenres type.
 */
package com.galravex.flow.client.flowsongs;

import java.util.List;

public interface MusicGenres extends List<MusicGenre>
	{

	public MusicGenres clone();

	}
