/*
 * Turns each T item into a list row: a ListDataMapper fills a RowData, and fillViewHolder copies
 * its images, order number, title, description, cache-state badge and accessibility text into
 * views that createViewHolder looked up once per row view. A Configuration passed at construction
 * picks the row layout and which of those views are used. createViewHolder and fillViewHolder read
 * the same flags, so the flags must not change after the adapter is built, or a view
 * fillViewHolder expects may never have been looked up. A null configuration gives the standard
 * layout, no minimum item count and every feature off.
 */
package com.galravex.nemo.widget.nemostandardlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.util.AnimationDrawableHelper;
import com.galravex.nemo.widget.CoversGrid;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.melsavia.android.widget.list.BaseLoadingListAdapter;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A basic adapter converting T object into a row holding:
 * <p> image
 * <p> resource image
 * <p> order number of the list row
 * <p> title
 * <p> description, optional
 * <p> offline cache state decorator
 * Underlying layout can be changed to incorporate any other number of changes to the basic elements as listed above
 */

public class NemoListAdapter<T> extends BaseLoadingListAdapter<T, NemoListAdapter.RowHolder> {

	private static final Logger logger  = LoggerFactory.getLogger(NemoListAdapter.class);

	final Context context;

	/**
	 * Never null, because the constructor substitutes a default Configuration, so the row methods
	 * read its flags without checks.
	 */
	final Configuration configuration;

	/**
	 * getRowData calls this for every non-null row object.
	 */
	final ListDataMapper<T> listDataMapper;

	/**
	 * Only the fields the configuration needs are set: coversGrid only with combineFourImages,
	 * imageView only without it.
	 */
	static class RowHolder {
		protected ImageView decoratorImageView;
		protected SizeSelectingLoadingImageView imageView;
		protected CoversGrid coversGrid;
		protected TextView titleTextView;
		protected TextView descTextView;
		protected TextView orderNoTextView;
		protected View listItemDividerView;
		protected TextView subscriptionTextView;
	}

	/**
	 * Builder-style flags; each setter returns this, so calls chain, e.g.
	 * getNew().setShowUrlImages().setShowOrderNumbers().
	 */
	public static class Configuration {
		boolean combineFourImages = false;
		boolean showOrderNumbers = false;
		boolean showUrlImages = false;
		boolean showResourceImage = false;
		boolean showDecorator = false;
		/**
		 * Placeholder used when showResourceImage is on and the row's own imageResourceId is 0 or
		 * less.
		 */
		int defaultImageResourceId = R.drawable.no_artwork_thumb;
		int minNoOfItems = 0;
		/**
		 * -1 means none; any value above 0 overrides every other layout choice in getRowLayoutId.
		 */
		int customRowLayoutId = -1;

		public static Configuration getNew() {
			return new Configuration();
		}

		public Configuration setCombineFourImages() {
			this.combineFourImages = true;
			return this;
		}

		public Configuration setShowOrderNumbers() {
			this.showOrderNumbers = true;
			return this;
		}

		/**
		 * setShowResourceImage and setShowUrlImages turn each other off, so the later call wins.
		 */
		public Configuration setShowResourceImage() {
			this.showResourceImage = true;
			this.showUrlImages = false;
			return this;
		}

		public Configuration setShowUrlImages() {
			this.showResourceImage = false;
			this.showUrlImages = true;
			return this;
		}

		public Configuration setMinNoOfItems(int minNoOfItems) {
			this.minNoOfItems = minNoOfItems;
			return this;
		}

		public Configuration setShowDecorator() {
			showDecorator = true;
			return this;
		}

		public Configuration setCustomRowLayoutId(int rowLayoutId) {
			this.customRowLayoutId = rowLayoutId;
			return this;
		}

	}

	/**
	 * Sub-class of the BaseLoadingListAdapter that handles the list rows
	 * @param context it the calling Activities' context
	 * @param configuration is the configuration for the adapter {@link com.galravex.nemo.widget.nemostandardlist.NemoListAdapter.Configuration}
	 * @param listDataMapper is the ListDataMapper interface implementator converting T into {@link com.galravex.nemo.widget.nemostandardlist.RowData}
	 */
	public NemoListAdapter(Context context, Configuration configuration,  ListDataMapper<T> listDataMapper) {
		// super must run first, so the layout and minimum count come from the raw argument here,
		// with the same null fallback the body applies afterwards.
		super(context, getRowLayoutId(configuration), configuration!=null?configuration.minNoOfItems:0);

		this.context = context;

		this.configuration = configuration==null?Configuration.getNew():configuration;

		this.listDataMapper = listDataMapper;
	}

	/**
	 * Precedence: a positive custom id, then the four-image layout, then the decorated one, else
	 * standard. Example: combineFourImages and showDecorator both set, no custom id, gives the
	 * four-image layout.
	 */
	private static int getRowLayoutId(Configuration c) {
		if (c==null)
			return R.layout.wdgt_nemo_standard_list_item;

		return c.customRowLayoutId > 0?c.customRowLayoutId:(
				c.combineFourImages?R.layout.wdgt_nemo_4_list_item:
					c.showDecorator?R.layout.wdgt_nemo_decorated_list_item:
						R.layout.wdgt_nemo_standard_list_item
				);
	}

	@Override
	protected RowHolder createViewHolder(View rowView) {
		RowHolder holder = new RowHolder();

		// In four-image mode the decorator view comes from the CoversGrid, even when showDecorator
		// is off.
		if (configuration.combineFourImages) {
			holder.coversGrid = (CoversGrid)rowView.findViewById(R.id.coversGrid);	
			holder.decoratorImageView = holder.coversGrid.getImageDecorator(); 
		} else {
			holder.imageView = (SizeSelectingLoadingImageView)rowView.findViewById(R.id.listItemImage);

			if (configuration.showDecorator)
				holder.decoratorImageView = (ImageView)rowView.findViewById(R.id.listItemImageDecorator);
		}

		// fillViewHolder uses these four views whatever the configuration, so a custom row layout
		// must contain these ids.
		holder.orderNoTextView = (TextView)rowView.findViewById(R.id.listItemOrderNo);
		holder.listItemDividerView = rowView.findViewById(R.id.listItemDivider);
		holder.titleTextView = (TextView)rowView.findViewById(R.id.listItemTitle);
		holder.descTextView = (TextView)rowView.findViewById(R.id.listItemDesc);

		return holder;
	}

	@Override
	protected void fillViewHolder(RowHolder holder, T rowObject, View rowView, int rowNo) {
		// A null row object gets an empty RowData, so the row shows a null title, no description
		// and no badge.
		RowData rowData = rowObject!=null?getRowData(rowObject):new RowData();

		// With combineFourImages, a non-null imageSizeVariantsList takes precedence; otherwise the
		// single imageSizeVariants is used.
		if (configuration.showUrlImages || configuration.showResourceImage) {
			if (configuration.combineFourImages && rowData.imageSizeVariantsList!=null) {
				holder.coversGrid.setVisibility(View.VISIBLE);
				holder.coversGrid.setCoversSizeVariants(rowData.imageSizeVariantsList);
			} else if (configuration.combineFourImages) {
				holder.coversGrid.setVisibility(View.VISIBLE);
				holder.coversGrid.setSingleCoverSizeVariants(rowData.imageSizeVariants);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageSizeVariants(rowData.imageSizeVariants);
			}
		} else {
			// Neither image mode is on, so the image view of the current layout is hidden.
			if (configuration.combineFourImages)
				holder.coversGrid.setVisibility(View.GONE);
			else
				holder.imageView.setVisibility(View.GONE);
		}

		// Runs after the size variants are set, giving the image view a placeholder resource.
		if (configuration.showResourceImage)
			showResourceImage(holder, rowData);

		if (configuration.showOrderNumbers) {
			holder.orderNoTextView.setVisibility(View.VISIBLE);
			holder.listItemDividerView.setVisibility(View.VISIBLE);
			// rowNo is zero-based, so row 0 shows "1.".
			holder.orderNoTextView.setText(String.format("%d.", rowNo+1));
			// Minimum width in ems is the digit count of the total, e.g. 120 items gives 3, so
			// numbers line up across rows.
			holder.orderNoTextView.setMinEms(String.valueOf(getCount()).length());
		} else {
			holder.orderNoTextView.setVisibility(View.GONE);
			holder.listItemDividerView.setVisibility(View.GONE);
		}

		setRowTitleAndDescription(holder, rowData);

		if (configuration.showDecorator)
			showDecorator(holder, rowData);

		setContentDescription(rowView, rowData);

	}


	/**
	 * Uses the row's resource id when positive, else the configured default, for whichever image
	 * view the mode uses.
	 */
	private void showResourceImage(RowHolder viewHolder, RowData rowData) {
		if (configuration.combineFourImages)
			viewHolder.coversGrid.setPlaceHolderResourceId(
					rowData.imageResourceId>0?rowData.imageResourceId:configuration.defaultImageResourceId);
		else
			viewHolder.imageView.setPlaceHolderResourceId(
					rowData.imageResourceId>0?rowData.imageResourceId:configuration.defaultImageResourceId);
	}

	private void setRowTitleAndDescription(RowHolder viewHolder, RowData rowData) {
		// Title
		viewHolder.titleTextView.setText(rowData.title);

		// Description
		String description = rowData.description;

		// Only null hides the description; an empty string still counts as present and limits the
		// title to one line, while no description lets it take two.
		if (description != null) {
			viewHolder.descTextView.setText(description);
			viewHolder.descTextView.setVisibility(View.VISIBLE);
			viewHolder.titleTextView.setMaxLines(1);
		} else {
			// Text is cleared as well as hidden, so a reused row view keeps no stale description.
			viewHolder.descTextView.setText(null);
			viewHolder.descTextView.setVisibility(View.GONE);
			viewHolder.titleTextView.setMaxLines(2);
		}

	}


	private void showDecorator(RowHolder viewHolder, RowData rowData) {
		OfflineCacheState cacheState = rowData.decoratorState;

		// Any state other than NONE shows its badge from cacheStateBadges; NONE stops the badge
		// animation before hiding it.
		if (cacheState != OfflineCacheState.CACHE_STATE_NONE) {

			AnimationDrawableHelper.setAnimationImageResource(viewHolder.decoratorImageView, OfflineCacheState.cacheStateBadges.get(cacheState));

			viewHolder.decoratorImageView.setVisibility(View.VISIBLE);

		} else {
			AnimationDrawableHelper.stop(viewHolder.decoratorImageView);
			viewHolder.decoratorImageView.setVisibility(View.GONE);
		}

	}

	private void setContentDescription( View rowView, RowData rowData) {
		// set content description on row view as the row's prefix followed by the title
		// and, if present, the description

		String prefix = rowData.contentDescription;

		// With no prefix, the content description is cleared. Example: prefix "Album", title "X",
		// description "Y" gives "Album: X - Y"; an empty description gives "Album: X".
		if (prefix != null) {

			// Unlike setRowTitleAndDescription, an empty description is left out here too.
			rowView.setContentDescription(
					prefix +
					(TextUtils.isEmpty(rowData.description)?String.format(": %s", rowData.title):String.format(": %s - %s", rowData.title, rowData.description)));

		} else {
			rowView.setContentDescription(null);
		}

	}

	/**
	 * Each call creates a new RowData, so values the mapper leaves unset keep its defaults:
	 * imageResourceId 0 and decoratorState CACHE_STATE_NONE.
	 */
	protected RowData getRowData(T rowObject) {
		RowData rowData = new RowData();

		listDataMapper.fillRowData(rowData, rowObject);
		return rowData;
	}
}
