/*
 * Frame holding either a linear list or an expanded grid from its layout, forwarding adapter,
 * click and loading calls to whichever was bound, with the list preferred when both exist. Unlike
 * the other frames it builds no adapter itself; callers set one after the underscore subclass has
 * bound the children.
 */
package com.melsavia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.LoadingListAdapter;
import com.melsavia.android.widget.list.LoadingView;

@EViewGroup(resName = "wdgt_static_grid_or_list_with_loading_view")
public class StaticGridOrListWithLoadingView extends FrameLayout implements ListAdapterView, LoadingView {

    @ViewById
    ExpandedGridWithLoadingView gridView;

    @ViewById
    LinearListWithLoadingView listView;

    public StaticGridOrListWithLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isGrid() {
        // Can be true while the list still receives the forwarded calls, since getCurrentView
        // prefers the list.
        return gridView != null;
    }

    @Override
    public ListAdapter getAdapter() {
        return getCurrentView().getAdapter();
    }

    private ListAdapterView getCurrentView() {
        return listView != null
                ? listView : gridView;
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
        if (listView != null) {
            // Touches the child's indicator directly and ignores the call when neither child is
            // bound.
            listView.getLoadingIndicator().setVisibility(isLoading ? VISIBLE : GONE);
        } else if (gridView != null) {
            gridView.getLoadingIndicator().setVisibility(isLoading ? VISIBLE : GONE);
        }
    }

    public int getPlaceholderCount() {
        // Requires a grid child; with only a list, gridView is null and this throws.
        return gridView.getPlaceholderCount();
    }

}
