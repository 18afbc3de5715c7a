/*
 * Adapts local Album objects to the standard list. Each row shows the album name, the album
 * artist, image variants derived from the art URI, and a localized "album" content description. A
 * click opens the album's activity from the activity given at construction.
 */
package com.galravex.nemo.activities.local.listinteractions;

import android.app.Activity;

import com.galravex.nemo.activities.local.album.LocalContentAlbumActivity;
import com.galravex.nemo.datamodel.localcontent.Album;
import com.galravex.nemo.util.ImagesListConvertingUtil;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.calnevia.purelounge.R;

public class LocalAlbumListInteractions implements ListInteractions<Album> {
	Activity activity;
	
	public LocalAlbumListInteractions(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void fillRowData(RowData row, Album album) {
		row.title = album.getAlbumName();
		row.description = album.getAlbumArtistName();
		// The art URI is converted to a string and expanded by the utility into the list of image
		// size variants.
		row.imageSizeVariants = ImagesListConvertingUtil.getImagesListForUrl(album.getArtUri().toString());
		row.contentDescription = activity.getApplicationContext().getString(R.string.album);
	}
	@Override
	public void onObjectClick(final Album album) {
		LocalContentAlbumActivity.start(activity, album);
	}
}
