/*
 * Supplies cover URLs for media server playlists from three sources in order: an image resource on
 * the playlist, cover URLs stored on the matching MediaServerContainer, and up to four track art
 * URLs found by browsing. loadForPlaylists browses only for playlists that lack the first two
 * sources and stores the result on the container. getFromPlaylist reads the first two sources
 * without browsing.
 */
package com.galravex.nemo.util.imageurlsloader.dlna;

import com.galravex.nemo.services.dlna.ImageResourceSelector;
import com.galravex.nemo.services.dlna.MediaServer;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.calnevia.upnp.service.cd.CDPlaylistContainer;
import com.calnevia.upnp.service.cd.CDRes;

import java.util.ArrayList;
import java.util.List;

public class MediaServerPlaylistsContainerImageUrlsLoader extends MediaServerImageUrlsLoader {

	public MediaServerPlaylistsContainerImageUrlsLoader(MediaServer mediaServer) {
		super(mediaServer, 4);
	}
	
	public void loadForPlaylists(List<CDPlaylistContainer> playlistContainers) {
		if (playlistContainers != null && !playlistContainers.isEmpty()) {
			for (CDPlaylistContainer playlist : playlistContainers) {
				// Playlists with their own image resource need no container lookup.
				if (!hadUrlFromCDContainerRes(playlist)) {
					final MediaServerContainer container = mediaServer.getContainer(playlist.getId());
					if (container != null && !hadUrlFromMediaServerContainer(container)) {
						// The result is stored on the container, where getFromPlaylist later finds
						// it; an empty result leaves the container eligible for another browse on
						// the next call.
						container.setCoverUrlsList(load(playlist));
					}
				}
			}
		}
	}
	
	public List<String> getFromPlaylist(CDPlaylistContainer playlist) {
		List<String> urlsList;
		
		urlsList = getUrlFromCDContainerRes(playlist);
		// A non-null result here is a one-element list, since getListForUrl returns null for a
		// missing URL.
		if (urlsList != null)
			return urlsList;

		urlsList = getUrlFromMediaServerContainer(mediaServer, playlist);
		if (urlsList != null && !urlsList.isEmpty())
			return urlsList;
		
		return null;
	}
	
	private List<String> getUrlFromMediaServerContainer(MediaServer mediaServer, CDPlaylistContainer playlist) {
		if (mediaServer != null) {
			MediaServerContainer container = mediaServer.getContainer(playlist.getId());
			if (container != null) {
				return container.getCoverUrlsList();
			}
		}

		return null;
	}

	private List<String> getUrlFromCDContainerRes(CDPlaylistContainer playlist) {
		if (!hadUrlFromCDContainerRes(playlist))
			return null;

		// Only reached after the check found a resource with a non-empty URL.
		final CDRes cdRes = ImageResourceSelector.selectBestImageResource(playlist);
		return getListForUrl(cdRes.getUrl());
	}

	private static List<String> getListForUrl(String url) {
		if (url == null || url.isEmpty())
			return null;
		
		final List<String> list = new ArrayList<String>(1);
		list.add(url);
		return list;
	}

	private boolean hadUrlFromMediaServerContainer(MediaServerContainer container) {
		return container.getCoverUrlsList() != null
				&& !container.getCoverUrlsList().isEmpty();
	}

	private boolean hadUrlFromCDContainerRes(CDPlaylistContainer playlist) {
		final CDRes cdRes = ImageResourceSelector.selectBestImageResource(playlist);
		return cdRes != null && cdRes.getUrl() != null && !cdRes.getUrl().isEmpty();
	}
}
