/*
 * Caches a playlist for offline use by wrapping a Playlist and forwarding the interface calls to
 * it when one is set. With no wrapped object, the playlist ID (kept in the inherited ident), the
 * name and the update ID fall back to local fields. Other getters then return null, false or 0,
 * and the other setters and actions do nothing. The last download failure time is stored locally
 * either way and is never passed to the wrapped playlist.
 */
package com.galravex.nemo.datamodel.offlinecache;

import com.galravex.flow.client.flowsongs.Albums;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.PlaylistTracks;
import com.galravex.flow.client.flowsongs.ShareStatus;
import com.galravex.flow.client.flowsongs.Tracks;

public class PlaylistCacheEntity extends WrapperCacheEntity<Playlist> implements Playlist {
	
	private String updateID;
	
	private String name;
		
	/**
	 * Kept on the entity itself rather than on the wrapped playlist, so it survives whether or not
	 * a playlist is wrapped.
	 */
	private long lastDownloadFailDate;
	
	/**
	 * Leaves wrappedObject null, so getIdent and the ID, name and update ID getters read the local
	 * fields instead of delegating.
	 */
	public PlaylistCacheEntity() {
		hasWrappedObject = false;
	}
	
	public PlaylistCacheEntity(Playlist wrappedObject) {
		setWrappedObject(wrappedObject);
	}

	@Override
	public String getPlaylistID() {
		// The playlist ID shares the inherited ident field, which is also what getIdent returns
		// while nothing is wrapped.
		return wrappedObject != null ? wrappedObject.getPlaylistID() : ident;
	}

	@Override
	public boolean hasPlaylistID() {
		return wrappedObject != null ? wrappedObject.hasPlaylistID() : ident != null;
	}

	@Override
	public void setPlaylistID(String playlistID) {
		if (wrappedObject != null)
			wrappedObject.setPlaylistID(playlistID);
		else
			this.ident = playlistID;
	}

	@Override
	public String getName() {
		return wrappedObject != null ? wrappedObject.getName() : name;
	}

	@Override
	public boolean hasName() {
		return wrappedObject != null ? wrappedObject.hasName() : name != null;
	}

	@Override
	public void setName(String name) {
		if (wrappedObject != null)
			wrappedObject.setName(name);
		else
			this.name = name;
	}

	/**
	 * Share status has no local field, so it reads null while unwrapped and a value passed to
	 * setShareStatus is dropped; read-only, track count and favourite below behave the same way.
	 */
	@Override
	public ShareStatus getShareStatus() {
		return wrappedObject != null ? wrappedObject.getShareStatus() : null;
	}

	@Override
	public boolean hasShareStatus() {
		return wrappedObject != null ? wrappedObject.hasShareStatus() : false;
	}

	@Override
	public void setShareStatus(ShareStatus shareStatus) {
		if (wrappedObject != null)
			wrappedObject.setShareStatus(shareStatus);
	}

	@Override
	public boolean getReadOnly() {
		return wrappedObject != null ? wrappedObject.getReadOnly() : false;
	}

	@Override
	public boolean hasReadOnly() {
		return wrappedObject != null ? wrappedObject.hasReadOnly() : false;
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		if (wrappedObject != null)
			wrappedObject.setReadOnly(readOnly);
	}

	@Override
	public int getTrackCount() {
		return wrappedObject != null ? wrappedObject.getTrackCount() : 0;
	}

	@Override
	public boolean hasTrackCount() {
		return wrappedObject != null ? wrappedObject.hasTrackCount() : false;
	}

	@Override
	public void setTrackCount(int trackCount) {
		if (wrappedObject != null)
			wrappedObject.setTrackCount(trackCount);
	}

	@Override
	public String getUpdateID() {
		return wrappedObject != null ? wrappedObject.getUpdateID() : updateID;
	}

	@Override
	public boolean hasUpdateID() {
		return wrappedObject != null ? wrappedObject.hasUpdateID() : updateID != null;
	}

	@Override
	public void setUpdateID(String updateID) {
		if (wrappedObject != null)
			wrappedObject.setUpdateID(updateID);
		else
			this.updateID = updateID;
	}

	@Override
	public boolean getIsFavourite() {
		return wrappedObject != null ? wrappedObject.getIsFavourite() : false;
	}

	@Override
	public boolean hasIsFavourite() {
		return wrappedObject != null ? wrappedObject.hasIsFavourite() : false;
	}

	@Override
	public void setIsFavourite(boolean isFavourite) {
		if (wrappedObject != null)
			wrappedObject.setIsFavourite(isFavourite);
	}

	@Override
	public Playlist getDetails() {
		return wrappedObject != null ? wrappedObject.getDetails() : null;
	}

	@Override
	public boolean hasDetails() {
		return wrappedObject != null ? wrappedObject.hasDetails() : false;
	}

	@Override
	public PlaylistTracks getTracks() {
		return wrappedObject != null ? wrappedObject.getTracks() : null;
	}

	@Override
	public boolean hasTracks() {
		return wrappedObject != null ? wrappedObject.hasTracks() : false;
	}

	@Override
	public void addAlbums(Albums params) {
		if (wrappedObject != null)
			wrappedObject.addAlbums(params);
	}

	@Override
	public void addTracks(Tracks params) {
		if (wrappedObject != null)
			wrappedObject.addTracks(params);
	}

	@Override
	public void remove() {
		if (wrappedObject != null)
			wrappedObject.remove();
	}

	@Override
	public void removeFromFavourites() {
		if (wrappedObject != null)
			wrappedObject.removeFromFavourites();
	}

	@Override
	public void update(Playlist params) {
		if (wrappedObject != null)
			wrappedObject.update(params);
	}

	/**
	 * Returns the wrapped playlist's own clone, not a PlaylistCacheEntity, so local fields such as
	 * lastDownloadFailDate are not carried over; unwrapped it returns null.
	 */
	@Override
	public Playlist clone() {
		return wrappedObject != null ? wrappedObject.clone() : null;
	}

	@Override
	public String getWrappedObjectIdent() {
		// Reached through getIdent only while hasWrappedObject is true, and that flag is set only
		// when a non-null playlist was passed to setWrappedObject.
		return wrappedObject.getPlaylistID();
	}

	public long getLastDownloadFailDate() {
		return lastDownloadFailDate;
	}

	public void setLastDownloadFailDate(long lastDownloadFailDate) {
		this.lastDownloadFailDate = lastDownloadFailDate;
	}
}
