/*
 * Adapter for a featured grid. It inflates one item layout per cell and fills its image, title and
 * description from a RowData that the ListDataMapper builds for each item. The
 * BaseLoadingListAdapter parent handles reuse through the holder: createViewHolder runs once per
 * new cell, and fillViewHolder runs on each bind.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.galravex.nemo.widget.image.StandardImageSizeComparator;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.BaseLoadingListAdapter;
import com.calnevia.purelounge.R;

public class NemoFeaturedGridAdapter<T> extends
		BaseLoadingListAdapter<T, NemoFeaturedGridAdapter.RowHolder> {

	final Context context;
	final ListDataMapper<T> listDataMapper;

	static class RowHolder {
		protected SizeSelectingLoadingImageView imageView;
		protected TextView titleTextView;
		protected TextView descTextView;
	}

	public NemoFeaturedGridAdapter(Context context,
			ListDataMapper<T> listDataMapper) {
		super(context, R.layout.wdgt_nemo_featured_grid_item, 4);
		this.context = context;
		this.listDataMapper = listDataMapper;
	}

	@Override
	protected RowHolder createViewHolder(View row) {
		RowHolder holder = new RowHolder();
		holder.imageView = (SizeSelectingLoadingImageView) row
				.findViewById(R.id.imageView);
		// The comparator is set once per holder, so each reused cell keeps it when it gets new
		// image variants.
		holder.imageView.setImageSizeComparator(new StandardImageSizeComparator());
		holder.titleTextView = (TextView) row.findViewById(R.id.titleTextView);
		holder.descTextView = (TextView) row.findViewById(R.id.descTextView);
		return holder;
	}

	@Override
	protected void fillViewHolder(RowHolder holder, T item, View row,
			int position) {
		if (item == null) {
			// INVISIBLE rather than GONE keeps the empty cell's space, so the grid layout does not
			// shift for a null item.
			row.setVisibility(View.INVISIBLE);
		} else {
			row.setVisibility(View.VISIBLE);
			RowData rowData = getRowData(item);
			holder.imageView.setImageSizeVariants(rowData.imageSizeVariants);
			holder.titleTextView.setText(rowData.title);
			String desc = rowData.description;
			holder.descTextView.setText(desc != null ? desc : null);
			// A null description hides its view, so the title is not followed by a blank gap.
			holder.descTextView.setVisibility(desc != null ? View.VISIBLE : View.GONE);
			String contentDescPrefix = rowData.contentDescription;
			if (contentDescPrefix != null) {
				// Example: prefix "Movie" and title "Up" give "Movie: Up". With a null prefix, the
				// row's content description is left unchanged.
				String contentDescription = contentDescPrefix
						+ String.format(": %s", rowData.title);
				row.setContentDescription(contentDescription);
			}
		}
	}

	/**
	 * A new RowData is filled for every bind, so values from a recycled cell never carry over.
	 */
	protected RowData getRowData(T item) {
		RowData rowData = new RowData();
		listDataMapper.fillRowData(rowData, item);
		return rowData;
	}

}
