package com.galravex.nemo.activities.local;

import android.net.Uri;

import com.galravex.nemo.datamodel.localcontent.Album;
import com.galravex.nemo.datamodel.localcontent.FSAlbum;
import com.galravex.nemo.datamodel.localcontent.FSImage;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.services.localcontent.LocalContentService_;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the fragments that browse the file system.
 */
public abstract class FsAbstractBrowserFragment extends BaseLocalContainersFragment {

	/**
	 * Finds the album of a file system track in the media store: by its key, or, when the track has
	 * no key or the key is not found, by an album of exactly that title. The album's art, if any,
	 * is its only image. Queries the media store, so it must not run on the UI thread.
	 * 
	 * @return the album, or null when none is found
	 */
	public static FSAlbum getFSAlbum(String albumKey, String albumTitle) {
		// The screens that browse the file system have made the singleton already (FSContentService_
		// holds it), so no context is needed, as in LCTrackMediaItem.
		LocalContentService localContentService = LocalContentService_.getInstance_(null);

		Album album = localContentService.getAlbumByKey(albumKey);
		if (album == null && albumTitle != null) {
			for (Album found : localContentService.searchAlbums(albumTitle)) {
				if (albumTitle.equals(found.getAlbumName())) {
					album = found;
					break;
				}
			}
		}
		if (album == null) {
			return null;
		}

		List<FSImage> images = new ArrayList<FSImage>();
		Uri artUri = album.getArtUri();
		if (artUri != Uri.EMPTY) {
			// The art's size is not known, so it is given as 0x0.
			images.add(new FSImage(artUri.toString(), 0, 0));
		}
		return new FSAlbum(images);
	}
}
