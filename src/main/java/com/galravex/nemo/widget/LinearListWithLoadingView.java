/*
 * Joins a progress bar and an inner linear list to the base loading-list view, which reaches them
 * through the two overridden getters. The fields are filled when the layout is inflated by
 * LinearListWithLoadingView_, so both getters return null before that.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.melsavia.android.widget.list.BaseLinearListWithLoadingView;
import com.melsavia.android.widget.list.LinearListView;

/**
 * The annotation names the layout resource that supplies the progressBar and innerLinearListView
 * ids bound below.
 */
@EViewGroup(resName = "wdgt_linear_list_with_loading_view")
public class LinearListWithLoadingView extends BaseLinearListWithLoadingView {

	@ViewById
	ProgressBar progressBar;
	@ViewById
	LinearListView innerLinearListView;

	public LinearListWithLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected LinearListView getInnerLinearListView() {
		return innerLinearListView;
	}

	@Override
	public View getLoadingIndicator() {
		return progressBar;
	}
}
