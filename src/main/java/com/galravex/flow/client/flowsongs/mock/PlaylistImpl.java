/*
 * Stands in for a playlist with no name, ID, tracks or share state. Getters return an empty
 * string, zero, false, ShareStatus.UNKNOWN or a new empty mock, and every has-check returns false.
 * Every setter, add, remove and update call returns without effect. Since no field is kept,
 * setting a value and reading it back does not round-trip.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.Albums;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.PlaylistTracks;
import com.galravex.flow.client.flowsongs.ShareStatus;
import com.galravex.flow.client.flowsongs.Tracks;

/**
 * A Mock implementation of the Playlist interface
 */
public class PlaylistImpl implements Playlist {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK PlaylistImpl

    @Override
	public void addAlbums(Albums albums)
	{
	}

    /**
     * The tracks passed in are discarded, so afterwards getTrackCount is still 0 and getTracks is
     * still empty.
     */
    @Override
	public void addTracks(Tracks tracks)
	{
	}

    @Override
	public Playlist clone()
	{
		return new PlaylistImpl();
	}

    @Override
	public Playlist getDetails()
	{
		return new PlaylistImpl();
	}

    @Override
	public boolean getIsFavourite()
	{
		return false;
	}

    @Override
	public String getName()
	{
		return "";
	}

    @Override
	public String getPlaylistID()
	{
		return "";
	}

    @Override
	public boolean getReadOnly()
	{
		return false;
	}

    @Override
	public ShareStatus getShareStatus()
	{
		// UNKNOWN is returned instead of null, so a switch over the share status gets a constant
		// rather than a NullPointerException.
		return ShareStatus.UNKNOWN;
	}

    @Override
	public int getTrackCount()
	{
		return 0;
	}

    @Override
	public PlaylistTracks getTracks()
	{
		// A new PlaylistTracksImpl is built on each call, so tracks added to one returned list do
		// not appear in the next call's result.
		return new PlaylistTracksImpl();
	}

    @Override
	public String getUpdateID()
	{
		return "";
	}

    @Override
	public boolean hasDetails()
	{
		return false;
	}

    @Override
	public boolean hasIsFavourite()
	{
		return false;
	}

    @Override
	public boolean hasName()
	{
		return false;
	}

    @Override
	public boolean hasPlaylistID()
	{
		return false;
	}

    @Override
	public boolean hasReadOnly()
	{
		return false;
	}

    @Override
	public boolean hasShareStatus()
	{
		return false;
	}

    @Override
	public boolean hasTrackCount()
	{
		return false;
	}

    @Override
	public boolean hasTracks()
	{
		return false;
	}

    @Override
	public boolean hasUpdateID()
	{
		return false;
	}

    @Override
	public void remove()
	{
	}

    @Override
	public void removeFromFavourites()
	{
	}

    /**
     * setIsFavourite(true) is not remembered, and getIsFavourite still returns false afterwards.
     */
    @Override
	public void setIsFavourite(boolean isFavourite)
	{
	}

    @Override
	public void setName(String name)
	{
	}

    @Override
	public void setPlaylistID(String playlistID)
	{
	}

    @Override
	public void setReadOnly(boolean readOnly)
	{
	}

    @Override
	public void setShareStatus(ShareStatus shareStatus)
	{
	}

    @Override
	public void setTrackCount(int trackCount)
	{
	}

    @Override
	public void setUpdateID(String updateID)
	{
	}

    /**
     * src is not read, so this instance is left as it was whatever src holds, null included.
     */
    @Override
	public void update(Playlist src)
	{
	}

	// END MOCK PlaylistImpl

}
