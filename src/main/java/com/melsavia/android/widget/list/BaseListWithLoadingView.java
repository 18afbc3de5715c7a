/*
 * Wraps an inner ListView with a loading indicator and an optional empty view, all supplied by
 * subclasses. It observes either a BaseEndlessAdapter or a LoadingListAdapter. On each data change
 * it decides whether loading is in progress, hides the inner list while loading and toggles the
 * empty view by the adapter's isEmpty. Item clicks from the inner ListView are passed on with this
 * view as the parent, so callers see this library's listener type.
 */
package com.melsavia.android.widget.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galravex.nemo.widget.nemostandardlist.BaseEndlessAdapter;

public abstract class BaseListWithLoadingView extends RelativeLayout implements
        ListAdapterView, LoadingView {

    /**
     * Kept here because the inner ListView holds only the wrapper made in setOnItemClickListener,
     * so the getter returns the caller's own listener.
     */
    private OnItemClickListener onItemClickListener;

    LoadingListAdapter loadingListAdapter = null;
    BaseEndlessAdapter endlessAdapter = null;
    Observer observer = new Observer(this);

    public BaseListWithLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return getInnerListView().getAdapter();
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // Endless adapters are checked first, so they never go down the LoadingListAdapter cast
        // below.
        if (listAdapter instanceof BaseEndlessAdapter) {
            getInnerListView().setAdapter(listAdapter);
            if (endlessAdapter != null) {
                endlessAdapter.unregisterDataSetObserver(observer);
            }
            endlessAdapter = (BaseEndlessAdapter)listAdapter;
            if (endlessAdapter != null) {
                endlessAdapter.registerDataSetObserver(observer);
            }
            // Refreshes loading and empty state at once for the new endless adapter.
            observer.onChanged();
        } else {
            if (listAdapter == null || listAdapter instanceof LoadingListAdapter) {
                setAdapter((LoadingListAdapter)listAdapter);
            } else {
                getInnerListView().setAdapter(listAdapter);
            }
        }
    }

    public void setAdapter(LoadingListAdapter loadingListAdapter) {
        getInnerListView().setAdapter(loadingListAdapter);
        if (this.loadingListAdapter != null) {
            this.loadingListAdapter.unregisterDataSetObserver(observer);
        }
        // Setting a loading adapter drops any endless adapter, so the observer's check falls back
        // to the loading adapter.
        if (endlessAdapter != null) {
            endlessAdapter.unregisterDataSetObserver(observer);
            endlessAdapter = null;
        }
        this.loadingListAdapter = loadingListAdapter;
        if (loadingListAdapter != null) {
            loadingListAdapter.registerDataSetObserver(observer);
        }
        observer.onChanged();
    }

    @Override
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // A wrapper is installed even for a null listener; it then does nothing on click.
        getInnerListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseListWithLoadingView.this, view, position, id);
                }
            }
        });
    }

    public abstract ListView getInnerListView();

    public abstract View getEmptyView();

    private void showEmptyView(boolean showEmpty) {
        View emptyView = getEmptyView();
        if (emptyView != null) {
            emptyView.setVisibility(showEmpty ? VISIBLE : GONE);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        getLoadingIndicator().setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    protected abstract View getLoadingIndicator();

    private static class Observer extends DataSetObserver {

        private Handler handler = new Handler();

        final BaseListWithLoadingView listView;

        public Observer(BaseListWithLoadingView listView) {
            this.listView = listView;
        }

        @Override
        public void onChanged() {

            // Computed once and captured as final, so the posted runnable uses the value from this
            // change.
            final boolean showLoading;
            if (listView.endlessAdapter != null) {
                // With an endless adapter, loading means a count of exactly one while pages
                // remain; for example, count 1 with pages pending shows the indicator and hides
                // the list.
                showLoading = listView.endlessAdapter.getCount() == 1
                              && !listView.endlessAdapter.areAllPagesLoaded();
            } else {
                showLoading = listView.loadingListAdapter == null
                              || !listView.loadingListAdapter.areDataLoaded();
            }
            // Only the list's visibility is posted to the handler and runs later; the indicator
            // and empty view change during this call.
            handler.post(new Runnable() {
                @Override public void run() {
                    // INVISIBLE rather than GONE keeps the list's space in the layout while
                    // loading.
                    listView.getInnerListView().setVisibility(showLoading ? INVISIBLE : VISIBLE);
                }
            });
            listView.setLoading(showLoading);
            // The empty view shows only when an adapter exists and is empty; with no adapter it is
            // hidden.
            listView.showEmptyView(listView.getAdapter() != null
                                  && listView.getAdapter().isEmpty());

            super.onChanged();
        }
    }

}
