/*
 * Pairs a genre item with an image resource id; the constructor sets both, and the class only
 * reads them afterwards.
 */
package com.galravex.nemo.datamodel.puresounds;

import com.galravex.flow.client.content.CategoryItem;

public class PureSoundsGenreWithImage {
	/**
	 * The constructor always overwrites this -1 default, because it is the only constructor.
	 */
	int imageResId = -1;
	CategoryItem genre;

	public PureSoundsGenreWithImage(int imageResId, CategoryItem genre) {
		this.imageResId = imageResId;
		this.genre = genre;
	}

	public int getImageResId() {
		return imageResId;
	}

	public CategoryItem getGenre() {
		return genre;
	}

}
