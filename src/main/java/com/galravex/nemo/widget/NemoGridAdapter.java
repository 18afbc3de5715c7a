/*
 * Binds items of type T into grid cells. Each item is turned into a RowData by the supplied
 * ListDataMapper, and that RowData sets the cell's image, title, description, offline-cache badge
 * and accessibility text. A Configuration given at construction picks one of three row layouts.
 * The same flags tell createViewHolder and fillViewHolder which views exist, so all three must
 * agree. Four-image mode uses a CoversGrid and the other modes a single
 * SizeSelectingLoadingImageView. A null item is bound with an empty RowData and its cell is made
 * invisible.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.util.AnimationDrawableHelper;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.BaseLoadingListAdapter;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NemoGridAdapter<T> extends BaseLoadingListAdapter<T, NemoGridAdapter.RowHolder> {

	final Context context;
	private static final Logger logger = LoggerFactory.getLogger(NemoListAdapter.class);

	final ListDataMapper<T> listDataMapper;
	final Configuration configuration;

	/**
	 * Chainable options: each setter returns this, e.g.
	 * Configuration.getNew().setCombineFourImages().setShowDecorator(). The flags can only be
	 * switched on. The layout is chosen once in the adapter constructor, but binding reads the
	 * flags on every call, so set all options before handing the object to the adapter.
	 */
	public static class Configuration {
		
		public static Configuration getNew() {
			return new Configuration();
		}
		
		/**
		 * Only read when passed to the base adapter's constructor as its third argument.
		 */
		int minNumOfItems = 1;
		boolean combineFourImages = false;
		boolean showDecorator = false;
		/**
		 * -1 means no custom placeholder; fillViewHolder applies it only for values >= 0.
		 */
		int customPlaceHolderResourceId = -1;
		
		public Configuration setCombineFourImages() {
			combineFourImages = true;
			return this;
		}
		
		public Configuration setMinNumOfItems(int minNumOfItems) {
			this.minNumOfItems = minNumOfItems;
			return this;
		}
		
		public Configuration setShowDecorator() {
			showDecorator = true;
			return this;
		}
		
		public Configuration setCustomPlaceHolderResourceId(
				int customPlaceHolderResourceId) {
			this.customPlaceHolderResourceId = customPlaceHolderResourceId;
			return this;
		}
		
	}

	public NemoGridAdapter(Context context, ListDataMapper<T> listDataMapper) {
		this(context, new Configuration(), listDataMapper);
	}

	public NemoGridAdapter(Context context, Configuration configuration, ListDataMapper<T> listDataMapper) {
		// The layout id must be known before super() returns, which is why it comes from a static
		// helper rather than an instance method.
		super(context, getRowLayoutId(configuration), configuration.minNumOfItems);
		this.context = context;
		this.listDataMapper = listDataMapper;	
		this.configuration = configuration;
	}

	/**
	 * Four-image mode takes precedence over the decorator flag. With both set, the 4-item layout
	 * is used and the badge view comes from the CoversGrid. The decorated single-image layout is
	 * used only when showDecorator alone is set.
	 */
	private static int getRowLayoutId(Configuration configuration) {
		if (configuration == null) {
			return R.layout.wdgt_nemo_grid_item;
		} else {
			if (configuration.combineFourImages) {
				return R.layout.wdgt_nemo_grid_4_item;
			} else {
				return configuration.showDecorator ? R.layout.wdgt_nemo_grid_decorated_item : R.layout.wdgt_nemo_grid_item;
			}
		}
	}

	/**
	 * Looks up only the views that the chosen layout contains, and the fields for the other mode
	 * stay null. In four-image mode the decorator view is taken from the CoversGrid instead of
	 * being found by id.
	 */
	@Override
	protected RowHolder createViewHolder(View row) {
		RowHolder holder = new RowHolder();

		if (configuration.combineFourImages) {
			holder.coversGrid = (CoversGrid) row.findViewById(R.id.coversGrid);
			
			if (configuration.showDecorator) {
				holder.decoratorImageView = holder.coversGrid.getImageDecorator();
			}
		} else {
			holder.imageView = (SizeSelectingLoadingImageView) row.findViewById(R.id.imageView);			
			
			if (configuration.showDecorator) {
				holder.decoratorImageView  = (ImageView) row.findViewById(R.id.listItemImageDecorator);
			}
		}
		holder.titleTextView = (TextView) row.findViewById(R.id.titleTextView);
		holder.descTextView = (TextView) row.findViewById(R.id.descTextView);

		return holder;
	}

	@Override
	protected void fillViewHolder(final RowHolder holder, final T object, View rowView, int position) {
		// INVISIBLE rather than GONE keeps the cell's space, so a null slot does not shift the
		// neighbouring cells.
		rowView.setVisibility(object == null ? View.INVISIBLE : View.VISIBLE);
		
		RowData rowData;
		
		// A null item still gets a RowData, so every step below runs and overwrites whatever a
		// recycled view showed before.
		if (object != null) {
			rowData = getRowData(object);
		} else {
			rowData = new RowData();
		}
			
		// A non-null imageSizeVariantsList selects the multi-cover display. When it is null, the
		// single imageSizeVariants is shown inside the same CoversGrid.
		if (configuration.combineFourImages && rowData.imageSizeVariantsList != null) {
			holder.coversGrid.setVisibility(View.VISIBLE);
			holder.coversGrid.setCoversSizeVariants(rowData.imageSizeVariantsList);
		} else if (configuration.combineFourImages && rowData.imageSizeVariantsList == null) {
			holder.coversGrid.setVisibility(View.VISIBLE);
			holder.coversGrid.setSingleCoverSizeVariants(rowData.imageSizeVariants);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setImageSizeVariants(rowData.imageSizeVariants);
		}
		
		// Reapplied on every bind, on whichever image view the current mode uses.
		if (configuration.customPlaceHolderResourceId >= 0) {
			setCustomPlaceHolder(holder);
		}

		setRowTitleAndDescription(holder, rowData);

		// The null check covers layouts without a badge view.
		if (holder.decoratorImageView != null && configuration.showDecorator) {
			showDecorator(holder, rowData);
		}
		setContentDescription(rowView, rowData);
	}

	private void setCustomPlaceHolder(final RowHolder holder) {
		if (configuration.combineFourImages) {
			holder.coversGrid.setPlaceHolderResourceId(configuration.customPlaceHolderResourceId);
		} else {
			holder.imageView.setPlaceHolderResourceId(configuration.customPlaceHolderResourceId);
		}
	}

	/**
	 * A null description clears the old text and hides the view with GONE. An empty string, unlike
	 * null, keeps the view visible.
	 */
	private void setRowTitleAndDescription(RowHolder holder, RowData r) {
		holder.titleTextView.setText(r.title);
		String desc = r.description;
		if (desc != null) {
			holder.descTextView.setText(desc);
			holder.descTextView.setVisibility(View.VISIBLE);
		} else {
			holder.descTextView.setText(null);
			holder.descTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Any state other than CACHE_STATE_NONE shows the badge drawable mapped in
	 * OfflineCacheState.cacheStateBadges, which may be animated, and gives it a spoken
	 * description. CACHE_STATE_NONE stops any running badge animation and hides the view.
	 */
	private void showDecorator(final RowHolder holder, final RowData rowData) {
		OfflineCacheState cacheState = rowData.decoratorState;
		if (cacheState != OfflineCacheState.CACHE_STATE_NONE ) {
				AnimationDrawableHelper.setAnimationImageResource(holder.decoratorImageView, OfflineCacheState.cacheStateBadges.get(cacheState));
				holder.decoratorImageView.setVisibility(View.VISIBLE);
				setContentDescForDecorator(holder, rowData);
		} else {
			AnimationDrawableHelper.stop(holder.decoratorImageView);
			holder.decoratorImageView.setVisibility(View.GONE);
		}
	}

	private void setContentDescForDecorator(final RowHolder holder, final RowData rowData) {
		// Produces, for example, "<playlist text> My Mix <state text>", with the state text
		// resolved by getContentDescResIdForDecoratorState.
		String contentDesc = getContext().getString(R.string.playlist) + " " + rowData.title + " ";
		int resId = getContentDescResIdForDecoratorState(rowData.decoratorState);
		contentDesc += getContext().getString(resId);
		holder.decoratorImageView.setContentDescription(contentDesc);
	}
	
	/**
	 * The row's spoken text is set only when the mapper supplied a prefix. Example: prefix
	 * "Album", title "X", description "Y" gives "Album: X - Y". With a null or empty description
	 * it gives "Album: X".
	 */
	private void setContentDescription(View rowView, final RowData rowData) {
		String p = rowData.contentDescription;
		if (p != null) {
			String rowInfo = TextUtils.isEmpty(rowData.description) ? String.format(": %s", rowData.title) : String.format(": %s - %s", rowData.title, rowData.description);
			rowView.setContentDescription(p + rowInfo);
		}		
	}
	
	/**
	 * Maps each cache state to its spoken label; any state not listed falls back to the "none"
	 * label.
	 */
	private int getContentDescResIdForDecoratorState(OfflineCacheState offlineCacheState) {
		int resId = R.string.cache_state_none;
		
		switch (offlineCacheState) {
			case CACHE_STATE_NONE:
				resId = R.string.cache_state_none;
				break;
			case CACHE_STATE_SCHEDULED:
				resId = R.string.cache_state_scheduled;
				break;
			case CACHE_STATE_RUNNING:
				resId = R.string.cache_state_running;
				break;
			case CACHE_STATE_CACHED:
				resId = R.string.cache_state_cached;
				break;
			case CACHE_STATE_QUARANTINE:
				resId = R.string.cache_state_quarantine;
				break;
			default:
				break;
		}
		
		return resId;
	}

	/**
	 * Creates a fresh RowData for every bind and lets the mapper fill it, so no values carry over
	 * from the item previously shown in a recycled view.
	 */
	protected RowData getRowData(T object) {
		RowData r = new RowData();
		listDataMapper.fillRowData(r, object);		
		return r;
	}

	/**
	 * View references found once per inflated row. Which of coversGrid and imageView is set
	 * depends on the layout mode.
	 */
	static class RowHolder {
		protected CoversGrid coversGrid;
		protected SizeSelectingLoadingImageView imageView;
		protected ImageView decoratorImageView;
		protected TextView titleTextView;
		protected TextView descTextView;
	}

}
