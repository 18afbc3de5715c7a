/*
 * Bundles a cached playlist with its cached and total track counts and an image list; the
 * constructor sets only the playlist, so counts start at 0 and images at null.
 */
package com.galravex.nemo.datamodel.offlinecache;

import com.galravex.flow.client.core.Image;

import java.util.List;

public class PlaylistCacheEntityWithTracksCount {

	public PlaylistCacheEntity wrappedPlaylist;
	public int cachedTracksCount;
	public int totalTracksCount;
	public List<Image> images;
			
	public PlaylistCacheEntityWithTracksCount(PlaylistCacheEntity wrappedPlaylist) {
		this.wrappedPlaylist = wrappedPlaylist;
	}

}
