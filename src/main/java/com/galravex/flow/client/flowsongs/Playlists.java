/*
 * Playlist list whose doAdd takes one Playlist and returns a ResourceCreatedResponse.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.ResourceCreatedResponse;

import java.util.List;

public interface Playlists extends List<Playlist>
	{
	public Playlists clone();

	public ResourceCreatedResponse doAdd(Playlist playlist);
	}
