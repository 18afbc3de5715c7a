/*
 * Subclass that performs what the annotations on ExpandedGridWithLoadingView declare: on the first
 * onFinishInflate it inflates the expandable-grid layout into itself, binds the progress bar, grid
 * content and inner grid by id, then calls afterViews. build creates and finishes an instance from
 * code.
 */
package com.galravex.nemo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melsavia.android.widget.ExpandedGridView;
import com.calnevia.purelounge.R;

@SuppressWarnings("unused")
public final class ExpandedGridWithLoadingView_
extends ExpandedGridWithLoadingView
{

    private boolean mAlreadyInflated_ = false;

    private Context context_;

    public ExpandedGridWithLoadingView_(Context context, AttributeSet attrs) {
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
            inflate(getContext(), R.layout.wdgt_nemo_expandable_grid_view, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    private void afterSetContentView_() {
        gridContent = ((RelativeLayout) findViewById(R.id.gridContent));
        progressBar = ((ProgressBar) findViewById(R.id.progressBar));
        // innerGridView must be bound before afterViews, which sets its column count; gridContent
        // is needed later by getEmptyView.
        innerGridView = ((ExpandedGridView) findViewById(R.id.innerGridView));
        afterViews();
    }

    public static ExpandedGridWithLoadingView build(Context context, AttributeSet attrs) {
        ExpandedGridWithLoadingView_ instance = new ExpandedGridWithLoadingView_(context, attrs);
        // Invoked directly since no inflater calls it for an instance made in code.
        instance.onFinishInflate();
        return instance;
    }

}
