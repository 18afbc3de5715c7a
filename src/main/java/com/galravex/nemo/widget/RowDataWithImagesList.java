/*
 * Plain holder for a row's title, description and per-image size variants.
 */
package com.galravex.nemo.widget;

import com.galravex.flow.client.core.Image;

import java.util.List;

public class RowDataWithImagesList {

	public String title;

	public String description;

	public List<List<Image>> imageSizeVariantsList;
	
}
