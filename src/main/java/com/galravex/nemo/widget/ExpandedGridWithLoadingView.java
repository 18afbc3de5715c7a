/*
 * A grid with a progress bar and an optional empty view, whose column count, row count and empty
 * layout come from XML attributes, defaulting to 3 columns, 2 rows and wdgt_empty_list. afterViews
 * applies the column count once the inner grid is bound, and the empty view is inflated on first
 * request.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.melsavia.android.widget.BaseGridWithLoadingView;
import com.melsavia.android.widget.ExpandedGridView;
import com.calnevia.purelounge.R;

@EViewGroup(resName = "wdgt_nemo_expandable_grid_view")
public class ExpandedGridWithLoadingView extends BaseGridWithLoadingView {

    @ViewById
    ProgressBar progressBar;
    @ViewById
    RelativeLayout gridContent;
    @ViewById
    ExpandedGridView innerGridView;
    View emptyView;

    private Context context;

    private int emptyLayoutId;
    private int columnCount;
    private int rowCount;

    public ExpandedGridWithLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandedGridWithLoadingView);

        // If no attributes are returned, all three values stay 0.
        if (a != null) {
            emptyLayoutId = a.getResourceId(R.styleable.ExpandedGridWithLoadingView_emptyView, R.layout.wdgt_empty_list);
            columnCount = a.getInt(R.styleable.ExpandedGridWithLoadingView_columnCount, 3);
            rowCount = a.getInt(R.styleable.ExpandedGridWithLoadingView_rowCount, 2);

            a.recycle();
        }
    }

    public int getPlaceholderCount() {
        // With the defaults this is 3 × 2 = 6 slots.
        return columnCount * rowCount;
    }

    @AfterViews
    void afterViews() {
        innerGridView.setNumColumns(columnCount);
    }

    @Override
    public GridView getInnerGridView() {
        return innerGridView;
    }

    @Override
    public View getLoadingIndicator() {
        return progressBar;
    }

    @Override
    public View getEmptyView() {
        if (emptyView == null) {
            // Inflated against gridContent so it gets that parent's layout params, but not
            // attached until addView; it starts hidden and is cached, so later calls return the
            // same view. gridContent must already be bound.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            emptyView = inflater.inflate(emptyLayoutId, gridContent, false);
            emptyView.setVisibility(GONE);

            gridContent.addView(emptyView);
        }

        return emptyView;
    }

}
