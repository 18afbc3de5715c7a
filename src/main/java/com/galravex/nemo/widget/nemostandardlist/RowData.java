package com.galravex.nemo.widget.nemostandardlist;

import com.galravex.flow.client.core.Image;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;

import java.util.List;

/**
 *
 * An object holder for data to be used during row view creation. See {@link com.galravex.nemo.widget.nemostandardlist.ListDataMapper}
 * for data conversion interface and {@link com.galravex.nemo.widget.nemostandardlist.NemoListAdapter} for information about layout requirements of the
 * list row to be used in conjunction with the list data mapper.
 * <p> 
 * Basic standard list row holds:
 * <p> image
 * <p> resource image 
 * <p> order number of the list row
 * <p> title
 * <p> description, optional
 * <p> offline cache state decorator 
 * Underlying layout can be changed to incorporate any other number of changes to the basic elements as listed above 
 */

public class RowData {
 /* image for single-image rows */
	public List<Image> imageSizeVariants;

	/* list of images for four-image rows */
	public List<List<Image>> imageSizeVariantsList;

	/* resource id of the resource to be used in case of no Image present */
	public int imageResourceId;
	
	/* title string */
	public String title;
	
	/* description string */
	public String description;

	/* subscription string */
	public String subscriptionText;

	/* offline cache state of content for decorator rendering */
	public OfflineCacheState decoratorState;
	
	/* content description prefix */
	public String contentDescription;

	/**
	 * imageResourceId 0 makes the adapter use its default thumbnail, and CACHE_STATE_NONE hides
	 * the decorator. A null description hides the description view, and a null contentDescription
	 * skips the accessibility text.
	 */
	public RowData() {
		imageResourceId=0;
		decoratorState=OfflineCacheState.CACHE_STATE_NONE;
	}
	
}
