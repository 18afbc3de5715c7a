/*
 * Subclass that carries out what the annotations on FeaturedGridView declare: the first
 * onFinishInflate inflates the featured-grid layout into this view, binds the progress bar and
 * inner grid by id, and calls afterViews.
 */
package com.galravex.nemo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.melsavia.android.widget.ExpandedGridView;
import com.calnevia.purelounge.R;

@SuppressWarnings("unused")
public final class FeaturedGridView_
extends FeaturedGridView
{

    private boolean mAlreadyInflated_ = false;

    private Context context_;

    public FeaturedGridView_(Context context, AttributeSet attrs) {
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
     * Inflates the layout only once, even if onFinishInflate() is called again.
     */
    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.wdgt_nemo_featured_grid_view, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    private void afterSetContentView_() {
        progressBar = ((ProgressBar) findViewById(R.id.progressBar));
        // Bound before afterViews, which would fail on a null innerGridView when setting the
        // column count.
        innerGridView = ((ExpandedGridView) findViewById(R.id.innerGridView));
        afterViews();
    }

    public static FeaturedGridView build(Context context, AttributeSet attrs) {
        FeaturedGridView_ instance = new FeaturedGridView_(context, attrs);
        // Finishes inflation by hand, since nothing calls onFinishInflate for a view created in
        // code; the guard flag keeps a later call from inflating twice.
        instance.onFinishInflate();
        return instance;
    }

}
