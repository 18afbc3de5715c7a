/*
 * Builds one search-result row by inflating a layout that holds a title, a "view all" label and a
 * grid container, then keeps references to all three. setNoMatchesMode switches the row between
 * showing the grid and showing a no-matches message.
 */
package com.galravex.nemo.widget.search;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.galravex.nemo.widget.ExpandedGridWithLoadingView_;
import com.calnevia.purelounge.R;

public class SearchItemsRowView extends RelativeLayout {

	private TextView title;

	private TextView viewAll;

	private ExpandedGridWithLoadingView_ itemsContainer;

	public SearchItemsRowView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.wdgt_search_items_row, this);
		title = (TextView) findViewById(R.id.title);
		viewAll = (TextView) findViewById(R.id.viewAll);
		// The cast requires the layout's itemsContainer to be the generated grid class. Any other
		// view type throws ClassCastException.
		itemsContainer = (ExpandedGridWithLoadingView_) findViewById(R.id.itemsContainer);
	}

	public ExpandedGridWithLoadingView getItemsContainerGridView() {
		return itemsContainer;
	}

	public void setTitle(int titleResId) {
		title.setText(titleResId);
	}

	/**
	 * Android's setOnClickListener makes the view clickable again, so calling this after
	 * setNoMatchesMode(true) re-enables the no-matches label.
	 */
	public void setOnViewAllClickListener(OnClickListener listener) {
		viewAll.setOnClickListener(listener);
	}

	/**
	 * When true, the grid is hidden with GONE, so it takes no space, and the label shows the
	 * no-matches text in normal weight and ignores clicks. When false, all four settings return to
	 * the grid-and-bold "view all" state.
	 */
	public void setNoMatchesMode(boolean noMatches) {
		itemsContainer.setVisibility(noMatches ? View.GONE : View.VISIBLE);
		viewAll.setText(noMatches ? R.string.search_category_no_matches : R.string.view_all);
		viewAll.setTypeface(null, noMatches ? Typeface.NORMAL : Typeface.BOLD);
		viewAll.setClickable(!noMatches);
	}
}
