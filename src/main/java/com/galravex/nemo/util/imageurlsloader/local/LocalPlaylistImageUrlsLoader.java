/*
 * Builds cover URLs for a local playlist: its own list when non-empty, otherwise up to four
 * distinct album art URIs taken from the albums of its first 50 tracks via LocalContentService.
 */
package com.galravex.nemo.util.imageurlsloader.local;

import android.net.Uri;

import com.galravex.nemo.datamodel.localcontent.Album;
import com.galravex.nemo.datamodel.localcontent.Playlist;
import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.util.imageurlsloader.ImageUrlsLoader;

import java.util.ArrayList;
import java.util.List;

public class LocalPlaylistImageUrlsLoader implements ImageUrlsLoader<Playlist> {

	private LocalContentService localContentService;

	public LocalPlaylistImageUrlsLoader(LocalContentService localContentService) {
		this.localContentService = localContentService;
	}

	@Override
	public List<String> load(Playlist container) {
		return getCoverUrlsForPlaylist(container);
	}

	private List<String> getCoverUrlsForPlaylist(Playlist playlist) {
		// A non-null empty list from the playlist is filled in place rather than copied.
		List<String> coverUrlList = playlist.getCoverUrlList();
		if (coverUrlList == null)
			coverUrlList = new ArrayList<String>();

		if (coverUrlList.isEmpty()) {
			final List<Track> tracks = localContentService.getPlaylistsFirstTracks(playlist.getId(), 50);
			addCoverUrlsFromTracks(coverUrlList, tracks);
		}
		return coverUrlList;
	}

	private void addCoverUrlsFromTracks(List<String> coverUrlList, List<Track> tracks) {
		for (Track track : tracks) {
			// Caps the list at four entries; tracks sharing an album, e.g. three tracks from one
			// album, add its URL only once.
			if (coverUrlList.size() >= 4)
				break;
			String coverUrl = getCoverUrlFromTrack(track);
			if (!coverUrlList.contains(coverUrl)) {
				coverUrlList.add(coverUrl);
			}
		}
	}

	private String getCoverUrlFromTrack(Track track) {
		String coverUrl = null;
		Album album = localContentService.getAlbumByKey(track.getAlbumKey());
		if (album != null) {
			Uri albumArtUri = album.getArtUri();
			// Only an art Uri other than the Uri.EMPTY instance is used; otherwise null is
			// returned.
			if (albumArtUri != Uri.EMPTY) {
				coverUrl = albumArtUri.toString();
			}
		}
		return coverUrl;
	}
}
