package com.galravex.nemo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.calnevia.purelounge.R;

/**
 * Subclass that binds progressBar and innerGridView and then calls afterViews(), which needs both.
 */
public final class GridWithLoadingView_ extends GridWithLoadingView {

	private Context context_;
	private boolean mAlreadyInflated_ = false;

	public GridWithLoadingView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	private void init_() {
		context_ = getContext();
		if (context_ instanceof Activity) {
			Activity activity = ((Activity) context_);
		}
	}

	private void afterSetContentView_() {
		progressBar = ((ProgressBar) findViewById(R.id.progressBar));
		innerGridView = ((GridView) findViewById(R.id.innerGridView));
		afterViews();
	}

	@Override
	public void onFinishInflate() {
		// Guard so the layout is inflated and afterViews() runs only once, whether from XML
		// inflation or from build().
		if (!mAlreadyInflated_) {
			mAlreadyInflated_ = true;
			inflate(getContext(), R.layout.wdgt_nemo_grid_view, this);
			afterSetContentView_();
		}
		super.onFinishInflate();
	}

	/**
	 * A utility method which can be used to create the View in Java code. When
	 * doing this, even though the View is created, its children are not, so you
	 * can use this builder to simulate this.
	 */
	public static GridWithLoadingView build(Context context, AttributeSet attrs) {
		GridWithLoadingView_ mGridWithLoadingView_ = new GridWithLoadingView_( context, attrs);
		mGridWithLoadingView_.onFinishInflate();
		return mGridWithLoadingView_;
	}
}
