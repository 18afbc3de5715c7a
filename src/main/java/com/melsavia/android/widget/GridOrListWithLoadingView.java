/*
 * Frame that shows either a list or a grid child from its layout and passes adapter and click
 * calls through to it. Whichever field is non-null after binding is used, and the list is
 * preferred when both are present. Nothing is bound until the underscore subclass inflates the
 * layout, so earlier calls fail. init creates an endless adapter suited to the present child from
 * the mapper and the data loader.
 */
package com.melsavia.android.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessAdapter;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.LoadingListAdapter;
import com.melsavia.android.widget.list.LoadingView;
import com.melsavia.android.widget.list.PageableDataLoader;

@EViewGroup(resName = "wdgt_grid_or_list_with_loading_view")
public class GridOrListWithLoadingView extends FrameLayout implements ListAdapterView, LoadingView {

    /**
     * Set through the id gridView by the underscore subclass; stays null if the layout lacks it.
     */
    @ViewById
    GridWithLoadingView gridView;

    @ViewById
    ListWithLoadingView listView;

    public GridOrListWithLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return getCurrentView().getAdapter();
    }

    /**
     * Null when neither child was bound, which makes every adapter and click method throw
     * NullPointerException.
     */
    private ListAdapterView getCurrentView() {
        return listView != null
                ? listView : gridView;
    }

    /**
     * Example: a list child gets an endless list adapter that shows URL images; otherwise the grid
     * gets an endless grid adapter with a minimum item count of 0.
     */
    public void init(Activity activity, ListDataMapper mapper, PageableDataLoader dataSource) {
        if (listView != null) {
            setAdapter(
                    new NemoEndlessAdapter(
                            activity,
                            NemoListAdapter.Configuration.getNew().setShowUrlImages(),
                            mapper,
                            dataSource));
        } else {
            setAdapter(
                    new NemoEndlessGridAdapter(
                            activity,
                            NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
                            mapper,
                            dataSource));
        }
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        getCurrentView().setAdapter(listAdapter);
    }

    public void setAdapter(LoadingListAdapter loadingListAdapter) {
        getCurrentView().setAdapter(loadingListAdapter);
    }

    @Override
    public OnItemClickListener getOnItemClickListener() {
        return getCurrentView().getOnItemClickListener();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        getCurrentView().setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Updates the child's indicator directly rather than its setLoading, and silently skips
        // when no child is bound.
        if (listView != null) {
            listView.getLoadingIndicator().setVisibility(isLoading ? VISIBLE : GONE);
        } else if (gridView != null) {
            gridView.getLoadingIndicator().setVisibility(isLoading ? VISIBLE : GONE);
        }
    }

}
