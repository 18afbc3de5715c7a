package com.galravex.nemo.widget.favourites;

import com.galravex.flow.client.core.Image;

import java.util.List;

/**
 * The per row data. It is filled by the {@link AbstractFavouriteListAdapter#getRowData(Object)}.
 * Note: the *ImageSizeVariants has to be a list of Image objects representing the given common image size
 * variants.
 */
public class RowData {
	/**
	 * All fields default to null, and a null field hides or skips the matching view.
	 * imageSizeVariantsList, when non-null, overrides imageSizeVariants and holds at most four
	 * entries.
	 */
	public List<Image> imageSizeVariants;
	public List<List<Image>> imageSizeVariantsList;
	public String title;
	public String description;
	public String duration;
	public String contentDescription;
}
