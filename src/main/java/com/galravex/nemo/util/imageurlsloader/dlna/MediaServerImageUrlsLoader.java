/*
 * Collects album art URLs for a media server container by browsing its children page by page and
 * taking the art URI of each audio item that has a non-empty one; load passes the container id to
 * getImagesUrlFromTracks.
 */
package com.galravex.nemo.util.imageurlsloader.dlna;

import com.galravex.nemo.services.dlna.MediaServer;
import com.galravex.nemo.util.imageurlsloader.ImageUrlsLoader;
import com.calnevia.upnp.service.cd.CDAudioItem;
import com.calnevia.upnp.service.cd.CDContainer;
import com.calnevia.upnp.service.cd.CDObject;

import java.util.ArrayList;
import java.util.List;

public class MediaServerImageUrlsLoader implements ImageUrlsLoader<CDContainer> {
	protected final MediaServer mediaServer;
	/**
	 * Target count of URLs; zero or less returns an empty list with no browse at all.
	 */
	protected int amountOfUrlsToFind;

	public MediaServerImageUrlsLoader(MediaServer mediaServer, int amountOfUrlsToFind) {
		this.mediaServer = mediaServer;
		this.amountOfUrlsToFind = amountOfUrlsToFind;
	}

	@Override
	public List<String> load(CDContainer container) {
		return getImagesUrlFromTracks(container.getId());
	}

	public List<String> getImagesUrlFromTracks(String containerId) {
		int startIndex = 0;
		int amountOfUrlsLeftToFind = amountOfUrlsToFind;
		List<String> imageUrlsList = new ArrayList<String>(amountOfUrlsLeftToFind);
		while (amountOfUrlsLeftToFind > 0) {
			// Each request asks for as many children as URLs are still missing, starting after
			// those already seen; a null or empty page ends the search.
			List<CDObject> containerChildren = mediaServer.browseCDObjectChildren(containerId, startIndex, null, amountOfUrlsLeftToFind);
			if (containerChildren == null || containerChildren.size() <= 0)
				break;
			// Advances past every child returned, whether or not it had art.
			startIndex += containerChildren.size();
			for (CDObject obj : containerChildren) {
				if (obj instanceof CDAudioItem) {
					final String albumArtURI = ((CDAudioItem) obj).getAlbumArtURI();
					if (albumArtURI != null && !albumArtURI.isEmpty()) {
						imageUrlsList.add(albumArtURI);
						amountOfUrlsLeftToFind--;
					}
				}
			}
		}
		return imageUrlsList;
	}
}
