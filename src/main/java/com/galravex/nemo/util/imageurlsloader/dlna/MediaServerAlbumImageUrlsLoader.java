/*
 * Fills in missing album art from the art URI of the first audio item that has one in each album's
 * container.
 */
package com.galravex.nemo.util.imageurlsloader.dlna;

import com.galravex.nemo.services.dlna.MediaServer;
import com.calnevia.upnp.service.cd.CDMusicAlbum;

import java.util.List;

public class MediaServerAlbumImageUrlsLoader extends MediaServerImageUrlsLoader {

	public MediaServerAlbumImageUrlsLoader(MediaServer mediaServer) {
		super(mediaServer, 1);
	}
	
	public void loadForAlbums(List<CDMusicAlbum> albums) {
		if (albums != null && !albums.isEmpty()) {
			for (CDMusicAlbum album : albums) {
				// Albums that already hold a non-empty art URI are skipped without browsing the
				// server.
				if (album.getAlbumArtURI() == null || album.getAlbumArtURI().isEmpty()) {
					final List<String> urls = load(album);
					if (!urls.isEmpty()) {
						// The album is left unchanged when no child has art.
						album.setAlbumArtURI(urls.get(0));
					}
				}
			}
		}
	}
}
