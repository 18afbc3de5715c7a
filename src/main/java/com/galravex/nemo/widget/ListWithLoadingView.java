/*
 * Joins a progress bar, an inner ListView and an empty-state view to the base loading-list view.
 * The empty layout comes from the emptyView XML attribute, or wdgt_empty_list when it is unset. It
 * is inflated lazily the first time getEmptyView is called. The progress bar and list fields are
 * filled by ListWithLoadingView_ during inflation.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.melsavia.android.widget.list.BaseListWithLoadingView;
import com.calnevia.purelounge.R;

@EViewGroup(resName = "wdgt_list_with_loading_view")
public class ListWithLoadingView extends BaseListWithLoadingView {

	@ViewById
	ProgressBar progressBar;
	@ViewById
	ListView innerListView;
	Context context;
	int emptyLayoutId;
	View emptyView;

	public ListWithLoadingView(Context context) {
		this(context, null);
	}

	public ListWithLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// When attrs is null, as with the one-argument constructor, the attribute is absent and
		// the default empty layout is used.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ListWithLoadingView);
		this.emptyLayoutId = a.getResourceId(
				R.styleable.ListWithLoadingView_emptyView,
				R.layout.wdgt_empty_list);
		a.recycle();
	}

	@Override
	public ListView getInnerListView() {
		return innerListView;
	}

	@Override
	public View getLoadingIndicator() {
		return progressBar;
	}

	/**
	 * The first call inflates the empty layout, using this view's layout params, hides it, and
	 * adds it as a child. Later calls return that same view, so it is added only once.
	 */
	@Override
	public View getEmptyView() {
		if (emptyView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			emptyView = inflater.inflate(emptyLayoutId, this, false);
			emptyView.setVisibility(View.GONE);
			addView(emptyView);
		}
		return emptyView;
	}
}
