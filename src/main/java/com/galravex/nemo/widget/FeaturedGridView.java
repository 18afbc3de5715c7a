/*
 * A grid with a progress bar whose inner grid always shows two columns, set in afterViews once the
 * view is bound. It supplies no empty view, returning null, and takes its layout from the
 * featured-grid resource named in the annotation.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.melsavia.android.widget.BaseGridWithLoadingView;
import com.melsavia.android.widget.ExpandedGridView;

@EViewGroup(resName = "wdgt_nemo_featured_grid_view")
public class FeaturedGridView extends BaseGridWithLoadingView {

    @ViewById
    ProgressBar progressBar;
    @ViewById
    ExpandedGridView innerGridView;

    public FeaturedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    void afterViews() {
        // Fixed at two columns; unlike the expanded grid, no XML attribute changes this.
        innerGridView.setNumColumns(2);
    }

    @Override
    public GridView getInnerGridView() {
        return innerGridView;
    }

    @Override
    protected View getLoadingIndicator() {
        return progressBar;
    }

    @Override
    protected View getEmptyView() {
        return null;
    }

}
