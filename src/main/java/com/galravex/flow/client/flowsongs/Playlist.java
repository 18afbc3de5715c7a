/*
 * Contract for a playlist. The ID, name, update ID, track count, read-only flag, share status and
 * favourite flag each have a has method and a setter. Tracks come back as PlaylistTracks. Whole
 * Albums or Tracks collections can be added at once, update takes another Playlist, and getDetails
 * returns a further Playlist.
 */
package com.galravex.flow.client.flowsongs;

public interface Playlist
	{

	public void addAlbums(Albums input);

	public void addTracks(Tracks input);

	public Playlist clone();

	public boolean hasDetails();

	public boolean hasIsFavourite();

	public boolean hasName();

	public boolean hasPlaylistID();

	public boolean hasReadOnly();

	public boolean hasShareStatus();

	public boolean hasTrackCount();

	public boolean hasTracks();

	public boolean hasUpdateID();

	public Playlist getDetails();

	public boolean getIsFavourite();

	public void removeFromFavourites();

	public void setIsFavourite(boolean isFavourite);

	public String getName();

	public void setName(String input);

	public String getPlaylistID();

	public void setPlaylistID(String playlistID);

	public boolean getReadOnly();

	public void setReadOnly(boolean readOnly);

	/**
	 * ShareStatus runs from UNKNOWN at ordinal 0 to the SHARESTATUS__MAX constant at 5.
	 */
	public ShareStatus getShareStatus();

	public void setShareStatus(ShareStatus input);

	public int getTrackCount();

	public void setTrackCount(int input);

	public PlaylistTracks getTracks();
	
	public void remove();

	public String getUpdateID();

	public void setUpdateID(String input);
	
	public void update(Playlist playlist);
	}
