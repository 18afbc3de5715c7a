/*
 * Concrete subclass of ListWithLoadingView that inflates the list layout into itself once and
 * binds the progress bar and inner list by id. The static build methods create an instance and run
 * that inflation for views made in code rather than from XML.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calnevia.purelounge.R;

public final class ListWithLoadingView_ extends ListWithLoadingView {

	private Context context_;
	private boolean mAlreadyInflated_ = false;

	public ListWithLoadingView_(Context context) {
		super(context);
		init_();
	}

	public ListWithLoadingView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	private void init_() {
		context_ = getContext();
		if (context_ instanceof android.app.Activity) {
			android.app.Activity activity_ = (android.app.Activity) context_;
		}
	}

	private void afterSetContentView_() {
		this.progressBar = ((android.widget.ProgressBar) findViewById(R.id.progressBar));
		this.innerListView = ((android.widget.ListView) findViewById(R.id.innerListView));

	}

	@Override
	public void onFinishInflate() {
		// The flag makes inflation happen once, even when build has already called this and the
		// framework calls it again.
		if (!mAlreadyInflated_) {
			mAlreadyInflated_ = true;
			inflate(getContext(), R.layout.wdgt_list_with_loading_view, this);
			// The fields must be bound before super.onFinishInflate, so the base class can reach
			// the list and progress bar.
			afterSetContentView_();
		}
		super.onFinishInflate();
	}

	/**
	 * Calls onFinishInflate itself, because a view made with new is never inflated by the
	 * framework.
	 */
	public static ListWithLoadingView build(Context context) {
		ListWithLoadingView_ instance = new ListWithLoadingView_(context);
		instance.onFinishInflate();
		return instance;
	}

	public static ListWithLoadingView build(Context context, AttributeSet attrs) {
		ListWithLoadingView_ instance = new ListWithLoadingView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

}
