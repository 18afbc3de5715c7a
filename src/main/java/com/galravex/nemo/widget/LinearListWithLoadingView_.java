/*
 * Concrete subclass of LinearListWithLoadingView that inflates its layout into itself the first
 * time onFinishInflate runs, then fills the progress bar and inner list fields by id. build() lets
 * code create a ready-to-use instance without XML inflation.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calnevia.purelounge.R;

public final class LinearListWithLoadingView_ extends LinearListWithLoadingView {

	private Context context_;
	/**
	 * Stops a second onFinishInflate call, such as the framework's call after build, from adding
	 * the layout twice.
	 */
	private boolean mAlreadyInflated_ = false;

	public LinearListWithLoadingView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	private void init_() {
		context_ = getContext();
		if (context_ instanceof android.app.Activity) {
			android.app.Activity activity = (android.app.Activity) context_;
		}
	}

	private void afterSetContentView_() {
		this.progressBar = ((android.widget.ProgressBar) findViewById(R.id.progressBar));
		this.innerLinearListView = ((com.melsavia.android.widget.list.LinearListView) findViewById(R.id.innerLinearListView));
	}

	@Override
	public void onFinishInflate() {
		// The child layout must be inflated and its fields bound before super runs, so the base
		// class already sees the inner views.
		if (!mAlreadyInflated_) {
			mAlreadyInflated_ = true;
			inflate(getContext(), R.layout.wdgt_linear_list_with_loading_view,
					this);
			afterSetContentView_();
		}
		super.onFinishInflate();
	}

	/**
	 * A view built in code is not inflated from XML, so the framework never calls onFinishInflate
	 * for it; build calls it by hand to create the children.
	 */
	public static LinearListWithLoadingView build(Context context,
			AttributeSet attrs) {
		LinearListWithLoadingView_ instance = new LinearListWithLoadingView_(
				context, attrs);
		instance.onFinishInflate();
		return instance;
	}

}
