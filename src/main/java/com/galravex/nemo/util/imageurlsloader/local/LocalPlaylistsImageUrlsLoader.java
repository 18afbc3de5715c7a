/*
 * Runs the local playlist loader over a list of playlists and writes each result back as that
 * playlist's cover URL list.
 */
package com.galravex.nemo.util.imageurlsloader.local;

import com.galravex.nemo.datamodel.localcontent.Playlist;
import com.galravex.nemo.services.localcontent.LocalContentService;

import java.util.List;

public class LocalPlaylistsImageUrlsLoader extends LocalPlaylistImageUrlsLoader {

	public LocalPlaylistsImageUrlsLoader(LocalContentService localContentService) {
		super(localContentService);
	}

	public void loadForPlaylists(List<Playlist> playlists) {
		// The playlists list must be non-null.
		for (Playlist playlist : playlists) {
			List<String> coverUrlsForPlaylist = load(playlist);
			playlist.setCoverUrlList(coverUrlsForPlaylist);
		}
	}
}
