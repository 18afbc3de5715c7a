/*
 * Wraps an inner LinearListView and a loading indicator, both supplied by a subclass, and forwards
 * adapter and click calls to the inner list. When the adapter is a LoadingListAdapter, a data set
 * observer stays registered on it. Each change then shows the indicator until the adapter reports
 * that its data are loaded. A plain ListAdapter goes straight to the inner list and is not
 * observed.
 */
package com.melsavia.android.widget.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

public abstract class BaseLinearListWithLoadingView extends RelativeLayout implements
        ListAdapterView, LoadingView {

    /**
     * The adapter observed for loading state, or null when none has been set through the loading
     * path.
     */
    LoadingListAdapter loadingListAdapter = null;
    Observer observer = new Observer(this);

    public BaseLinearListWithLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return getInnerLinearListView().getAdapter();
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // A null adapter also takes the loading path, so the previous adapter's observer is
        // removed and the indicator is shown.
        if (listAdapter == null || listAdapter instanceof LoadingListAdapter) {
            setAdapter((LoadingListAdapter)listAdapter);
        } else {
            getInnerLinearListView().setAdapter(listAdapter);
        }
    }

    public void setAdapter(LoadingListAdapter loadingListAdapter) {
        getInnerLinearListView().setAdapter(loadingListAdapter);
        // Unregistering from the old adapter first keeps the observer on only the adapter that was
        // set last.
        if (this.loadingListAdapter != null) {
            this.loadingListAdapter.unregisterDataSetObserver(observer);
        }
        this.loadingListAdapter = loadingListAdapter;
        if (loadingListAdapter != null) {
            loadingListAdapter.registerDataSetObserver(observer);
        }
        // Refreshes at once, so the indicator matches the new adapter before it fires any change
        // of its own.
        observer.onChanged();
    }

    @Override
    public OnItemClickListener getOnItemClickListener() {
        return getInnerLinearListView().getOnItemClickListener();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        getInnerLinearListView().setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setLoading(boolean loading) {
        getLoadingIndicator().setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    protected abstract LinearListView getInnerLinearListView();

    protected abstract View getLoadingIndicator();

    private static class Observer extends DataSetObserver {

        final BaseLinearListWithLoadingView listView;

        public Observer(BaseLinearListWithLoadingView listView) {
            this.listView = listView;
        }

        @Override
        public void onChanged() {
            // Loading shows when no loading adapter is set or its data are not yet loaded; for
            // example, a null adapter leaves the indicator visible.
            listView.setLoading(listView.loadingListAdapter == null
                                || !listView.loadingListAdapter.areDataLoaded());

            super.onChanged();
        }
    }

}
