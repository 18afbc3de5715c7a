package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.core.ResourceCreatedResponse;
import com.galravex.flow.client.core.mock.ResourceCreatedResponseImpl;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.Playlists;

import java.util.ArrayList;

/**
 * A Mock implementation of the Playlists interface
 */
public class PlaylistsImpl extends ArrayList<Playlist> implements Playlists {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK PlaylistsImpl

    @Override
	public Playlists clone()
	{
		// Returns a new empty list; playlists held here are not copied.
		return new PlaylistsImpl();
	}

    @Override
	public ResourceCreatedResponse doAdd(Playlist playlist)
	{
		// The playlist is not added to this list; only a blank response comes back.
		return new ResourceCreatedResponseImpl();
	}

	// END MOCK PlaylistsImpl

}
