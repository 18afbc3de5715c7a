/*
 * Binds music artists to grid cells and reacts to taps. fillRowData sets the title and, when the
 * artist has an image resource, a list of image size variants built from its URL. onObjectClick
 * opens MusicArtistActivity for the tapped artist on the stored media server UDN.
 */
package com.galravex.nemo.activities.dlna.artists;

import android.app.Activity;

import com.galravex.nemo.activities.dlna.artist.MusicArtistActivity;
import com.galravex.nemo.services.dlna.ImageResourceSelector;
import com.galravex.nemo.util.ImagesListConvertingUtil;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.calnevia.upnp.service.cd.CDMusicArtist;
import com.calnevia.upnp.service.cd.CDRes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MusicArtistsListInteractions implements ListInteractions<CDMusicArtist> {

	private static final Logger logger = LoggerFactory.getLogger(MusicArtistsListInteractions.class);

	final Activity activity;
	final String mediaServerUdn;

	public MusicArtistsListInteractions(Activity activity, String mediaServerUdn) {
		this.activity = activity;
		this.mediaServerUdn = mediaServerUdn;
	}

	@Override
	public void onObjectClick(final CDMusicArtist artist) {
		logger.debug("Clicked: CDMusicArtist id={} title={} ", artist.getId(), artist.getTitle());
		// The artist's id serves as the container id, so the details screen loads that artist
		// again from the server.
		MusicArtistActivity.start(activity, mediaServerUdn, artist.getId());
	}

	@Override
	public void fillRowData(RowData rowData, CDMusicArtist artist) {
		rowData.title = artist.getTitle();

		CDRes imageCDRes = ImageResourceSelector.selectBestImageResource(artist);

		// Without an image resource, imageSizeVariants keeps whatever value the RowData already
		// had.
		if (imageCDRes != null) {
			rowData.imageSizeVariants = ImagesListConvertingUtil.getImagesListForUrl(imageCDRes.getUrl());
		}
	}

}
