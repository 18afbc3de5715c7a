/*
 * Acts as a real, growable ArrayList of tracks with mock account operations. The user-track
 * getters each build a new UserTracksImpl and the has-checks return false. newItem builds a
 * TrackImpl and tagTrack returns a new ResourceCreatedResponseImpl, while purchaseTracks and
 * update do nothing. PlaylistTracksImpl and the catalogue track lists extend it.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.core.ResourceCreatedResponse;
import com.galravex.flow.client.core.mock.ResourceCreatedResponseImpl;
import com.galravex.flow.client.flowsongs.ShoppingCart;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.Tracks;
import com.galravex.flow.client.flowsongs.UserTracks;

import java.util.ArrayList;

/**
 * A Mock implementation of the Tracks interface
 */
public class TracksImpl extends ArrayList<Track> implements Tracks {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK TracksImpl

    @Override
	public Tracks clone()
	{
		// This replaces ArrayList.clone with a new empty list, so tracks added to this list are
		// not carried into the clone.
		return new TracksImpl();
	}

    @Override
	public UserTracks getPurchasedTracks()
	{
		return new UserTracksImpl();
	}

    @Override
	public UserTracks getTaggedTracks()
	{
		return new UserTracksImpl();
	}

    @Override
	public UserTracks getUnlimitedTracks()
	{
		return new UserTracksImpl();
	}

    @Override
	public boolean hasPurchasedTracks()
	{
		return false;
	}

    @Override
	public boolean hasTaggedTracks()
	{
		return false;
	}

    @Override
	public boolean hasUnlimitedTracks()
	{
		return false;
	}

    @Override
	public Track newItem()
	{
		// The new track is not added to this list, so size() is unchanged.
		return new TrackImpl();
	}

    @Override
	public void purchaseTracks(ShoppingCart shoppingCart)
	{
	}

    @Override
	public ResourceCreatedResponse tagTrack(Track track)
	{
		return new ResourceCreatedResponseImpl();
	}

    @Override
	public void update(Tracks src)
	{
	}

	// END MOCK TracksImpl

}
