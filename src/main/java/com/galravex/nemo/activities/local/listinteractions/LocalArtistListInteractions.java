/*
 * Adapts local Artist objects to the standard list. Each row's title is the artist name, and a
 * click opens that artist's activity, started from the activity given at construction.
 */
package com.galravex.nemo.activities.local.listinteractions;

import android.app.Activity;

import com.galravex.nemo.activities.local.artist.LocalContentArtistActivity;
import com.galravex.nemo.datamodel.localcontent.Artist;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.RowData;

public class LocalArtistListInteractions implements ListInteractions<Artist> {
	/**
	 * Used as the launching activity for the artist screen.
	 */
	Activity activity;

	public LocalArtistListInteractions(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onObjectClick(final Artist artist) {
		LocalContentArtistActivity.start(activity, artist);
	}

	@Override
	public void fillRowData(RowData row, Artist artist) {
		row.title = artist.getArtistName();
	}
}
