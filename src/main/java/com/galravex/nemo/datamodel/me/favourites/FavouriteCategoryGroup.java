/*
 * Enumerates the favourite categories, each carrying the Android string resource ID used as its
 * display label.
 */
package com.galravex.nemo.datamodel.me.favourites;

import com.calnevia.purelounge.R;

public enum FavouriteCategoryGroup  {
	Albums(R.string.albums), Tracks(R.string.tracks), Playlists(R.string.playlists), Artists(R.string.artists),
	LiveRadios(R.string.radio_stations), OnDemandShows(R.string.on_demand_shows), PureSounds(R.string.pure_sounds);

	private int textID;

	FavouriteCategoryGroup(int textID) {
		this.textID = textID;
	}

	/**
	 * Returns an R.string ID, not text, so it must be resolved through a Context or Resources
	 * before display.
	 */
	public int getTextID() {
		return textID;
	}
}
