package com.galravex.nemo.widget.favourites;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravex.nemo.widget.contextmenu.BaseContextMenuHandler;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.melsavia.android.widget.list.BaseLoadingListAdapter;
import com.calnevia.purelounge.R;

import java.util.Arrays;
import java.util.List;

/**
 * The {@link AbstractFavouriteListAdapter} is the abstract, base class for specific favourite list
 * adapters. It focuses on filling the view holders with proper data. The data filling code in this
 * class is generic, to populate the lists filling the {@link RowData} object is the responsibility
 * of the derived classes via {@link #fillRowData(RowData, Object)}. The view holder may contain the
 * following view elements: imageView of type {@link SizeSelectingLoadingImageView}, TextViews
 * titleTextView, descTextView, trackDurationTextView and the contextMenuButton.
 *
 *
 * @param <T>
 *            the actual data type of the list items.
 */
public abstract class AbstractFavouriteListAdapter<T> extends BaseLoadingListAdapter<T, AbstractFavouriteListAdapter.RowHolder> {

	final Context context;

	BaseContextMenuHandler<? super T> contextMenuHandler;
	boolean contextMenuEnabled;

	boolean showEmptyImageView = false;

	/**
	 * The context menu starts enabled only when a handler is given.
	 */
	public AbstractFavouriteListAdapter(Context context, int layoutId, BaseContextMenuHandler<? super T> contextMenuHandler) {
		super(context, layoutId, 0);
		this.context = context;
		this.contextMenuHandler = contextMenuHandler;
		this.contextMenuEnabled = contextMenuHandler != null;
	}

	/**
	 * Sets whether the context menu should be enabled.
	 *
	 * @param enabled
	 *            the new value indicating whether the context menu should be enabled.
	 */
	public void setContextMenuEnabled(boolean enabled) {
		// Avoids a needless list refresh when the value does not change.
		if (contextMenuEnabled == enabled) {
			return;
		}

		contextMenuEnabled = enabled;
		// Enabling without a handler is refused. The flag reverts to false and no refresh happens,
		// because nothing visible changed.
		if (contextMenuEnabled && (contextMenuHandler == null)) {
			contextMenuEnabled = false;
		} else {
			notifyDataSetChanged();
		}
	}

	/**
	 * Sets whether the empty image view should be displayed. If there are no images set for a row this
	 * decides whether a placeholder should be shown.
	 *
	 * @param showEmptyImageView
	 *            the new value to show or hide the empty image view for the rows with no image
	 *            defined.
	 */
	void setShowEmptyImageView(boolean showEmptyImageView) {
		this.showEmptyImageView = showEmptyImageView;
	}

	@Override
	protected RowHolder createViewHolder(View rowView) {
		RowHolder rowHolder = new RowHolder();
		// Every lookup may return null because layouts differ. The fill methods check each view
		// before using it.
		rowHolder.imageView = (SizeSelectingLoadingImageView) rowView.findViewById(R.id.listItemImage);
		// Grid slots for a multi-image row. Their order matches the order of imageSizeVariantsList
		// entries.
		rowHolder.imageViewList = Arrays.asList(
				(SizeSelectingLoadingImageView) rowView.findViewById(R.id.listItemImage1),
				(SizeSelectingLoadingImageView) rowView.findViewById(R.id.listItemImage2),
				(SizeSelectingLoadingImageView) rowView.findViewById(R.id.listItemImage3),
				(SizeSelectingLoadingImageView) rowView.findViewById(R.id.listItemImage4)
		);
		rowHolder.listItemImageContainer = (RelativeLayout) rowView.findViewById(R.id.listItemImageContainer);

		rowHolder.listItemDividerView = rowView.findViewById(R.id.listItemDivider);

		rowHolder.titleTextView = (TextView) rowView.findViewById(R.id.listItemTitle);
		// Favourite layouts use listItemTitle, and track layouts use trackTitleTextView instead.
		// The same fallback applies to the description view.
		if (rowHolder.titleTextView == null) {
			rowHolder.titleTextView = (TextView) rowView.findViewById(R.id.trackTitleTextView);
		}
		rowHolder.descTextView = (TextView) rowView.findViewById(R.id.listItemDesc);
		if (rowHolder.descTextView == null) {
			rowHolder.descTextView = (TextView) rowView.findViewById(R.id.trackAlbumAndArtistTextView);
		}
		rowHolder.trackDurationTextView = (TextView) rowView.findViewById(R.id.trackDurationTextView);
		rowHolder.contextMenuButton = (Button) rowView.findViewById(R.id.contextMenuButton);
		View orderNoTextView = rowView.findViewById(R.id.orderNoTextView);
		// The order number is always hidden in these lists.
		if (orderNoTextView != null) {
			orderNoTextView.setVisibility(View.GONE);
		}
		return rowHolder;
	}

	@Override
	protected void fillViewHolder(RowHolder viewHolder, T object, View rowView, int position) {
		RowData rowData;
		// A null item gets an empty RowData, so every field is null. The text is cleared, the
		// optional views are hidden, and the menu is still attached with the null item.
		if (object != null) {
			rowData = getRowData(object);
		} else {
			rowData = new RowData();
		}

		fillTitleTextView(viewHolder, rowData);
		fillDescTextView(viewHolder, rowData);
		fillImageViews(viewHolder, rowData);
		fillTrackDurationTextView(viewHolder, rowData);
		initContextMenu(viewHolder, object);

		if (rowData.contentDescription != null) {
			// Built from the type label and the title, for example "Album" and "Abbey Road" give
			// "Album: Abbey Road". Rows with no label get their description cleared.
			rowView.setContentDescription(rowData.contentDescription +
					String.format(": %s", rowData.title));
		} else {
			rowView.setContentDescription(null);
		}
	}

	private void fillTitleTextView(RowHolder viewHolder, RowData rowData) {
		if (viewHolder.titleTextView != null) {
			viewHolder.titleTextView.setText(rowData.title);
		}
	}

	private void fillTrackDurationTextView(RowHolder viewHolder, RowData rowData) {
		if (viewHolder.trackDurationTextView != null) {
			String durationTextViewText = rowData.duration;
			if (durationTextViewText != null) {
				viewHolder.trackDurationTextView.setText(durationTextViewText);
				viewHolder.trackDurationTextView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.trackDurationTextView.setVisibility(View.GONE);
			}
		}
	}

	private void fillDescTextView(RowHolder viewHolder, RowData rowData) {
		if (viewHolder.descTextView != null) {
			String descTextViewText = rowData.description;
			if (descTextViewText != null) {
				viewHolder.descTextView.setText(descTextViewText);
				viewHolder.descTextView.setVisibility(View.VISIBLE);
			} else {
				// The text is cleared as well as the view hidden, so a recycled row does not carry
				// old text.
				viewHolder.descTextView.setText(null);
				viewHolder.descTextView.setVisibility(View.GONE);
			}
		}
	}

	private void fillImageViews(RowHolder viewHolder, RowData rowData) {
		if (viewHolder.imageView != null && viewHolder.listItemImageContainer != null) {
			// The list takes precedence over imageSizeVariants.
			if (rowData.imageSizeVariantsList != null) {
				// An empty list shows the single image view with no variants and hides the grid
				// container.
				if (rowData.imageSizeVariantsList.size() == 0) {
					viewHolder.imageView.setImageSizeVariants(null);
					viewHolder.imageView.setVisibility(View.VISIBLE);
					viewHolder.listItemImageContainer.setVisibility(View.GONE);
				} else if (rowData.imageSizeVariantsList.size() == 1) {
					viewHolder.imageView.setImageSizeVariants(rowData.imageSizeVariantsList.get(0));
					viewHolder.imageView.setVisibility(View.VISIBLE);
					viewHolder.listItemImageContainer.setVisibility(View.GONE);
				} else {
					// A list of two or more entries fills the grid. It may hold at most four
					// entries, one per slot in imageViewList.
					for (int i = 0; i < viewHolder.imageViewList.size(); i++) {
						viewHolder.imageViewList.get(i).setImageSizeVariants(
								i < rowData.imageSizeVariantsList.size() ? rowData.imageSizeVariantsList.get(i) : null);
					}
					viewHolder.imageView.setVisibility(View.GONE);
					viewHolder.listItemImageContainer.setVisibility(View.VISIBLE);
				}
			} else if (rowData.imageSizeVariants != null) {
				viewHolder.imageView.setImageSizeVariants(rowData.imageSizeVariants);
				viewHolder.imageView.setVisibility(View.VISIBLE);
				viewHolder.listItemImageContainer.setVisibility(View.GONE);
			} else {
				// With no image data at all, the placeholder is shown only when showEmptyImageView
				// is set.
				viewHolder.imageView.setVisibility(showEmptyImageView ? View.VISIBLE : View.GONE);
				viewHolder.listItemImageContainer.setVisibility(View.GONE);
			}
		}
	}

	private void initContextMenu(RowHolder viewHolder, T object) {
		if (viewHolder.contextMenuButton != null) {
			// The menu is attached even while disabled, so enabling it later only needs a refresh.
			if (contextMenuHandler != null) {
				contextMenuHandler.attachContextMenu(viewHolder.contextMenuButton, object);
			}

			viewHolder.contextMenuButton.setVisibility(
					contextMenuEnabled ? View.VISIBLE : View.GONE);
		}
	}

	private RowData getRowData(T object) {
		RowData rowData = new RowData();
		fillRowData(rowData, object);
		return rowData;
	}

	/**
	 * Fills the {@link RowData} object with proper values taken from the given item depending on the
	 * {@link AbstractFavouriteListAdapter} implementation.
	 *
	 * @param outRowData
	 *            the {@link RowData} object to fill.
	 * @param item
	 *            the item to be displayed in the list row.
	 */
	protected abstract void fillRowData(RowData outRowData, T item);

	/*
	 * The row holder.
	 */
	static class RowHolder {
		protected SizeSelectingLoadingImageView imageView;
		protected List<SizeSelectingLoadingImageView> imageViewList;
		protected RelativeLayout listItemImageContainer;
		protected View listItemDividerView;
		protected TextView titleTextView;
		protected TextView descTextView;
		protected TextView trackDurationTextView;
		protected Button contextMenuButton;
	}
}
