/*
 * Concrete tab view that inflates its layout into itself, binds radioGroup and
 * tabListsInnerListView by id, then runs afterViews. build gives the same setup for views created
 * in code.
 */
package com.galravex.nemo.widget.tablists;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.calnevia.purelounge.R;

public final class TabListsView_ extends TabListsView {

	private Context context_;
	/**
	 * Guards against inflating the layout twice if onFinishInflate is called more than once, as
	 * build does.
	 */
	private boolean mAlreadyInflated_ = false;

	public TabListsView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	private void init_() {
		context_ = getContext();
		if (context_ instanceof Activity) {
			Activity activity = ((Activity) context_);
		}
	}

	/**
	 * Inflates the layout only once, even if onFinishInflate is called repeatedly.
	 */
	@Override
	public void onFinishInflate() {
		if (!mAlreadyInflated_) {
			mAlreadyInflated_ = true;
			// Inflates into this view, so the layout's children become its children.
			inflate(getContext(), R.layout.wdgt_tab_lists_view, this);
			afterSetContentView_();
		}
		super.onFinishInflate();
	}
	
	private void afterSetContentView_() {
		// Binding must happen before any addTab call, which uses radioGroup.
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		tabListsInnerListView = (LinearListWithLoadingView) findViewById(R.id.tabListsInnerListView);
		afterViews();
	}
	
	public static TabListsView build(Context context, AttributeSet attrs) {
		TabListsView_ instance = new TabListsView_(context, attrs);
		// No XML inflation happens here, so onFinishInflate is called directly to inflate and
		// bind.
		instance.onFinishInflate();
		return instance;
	}

}
