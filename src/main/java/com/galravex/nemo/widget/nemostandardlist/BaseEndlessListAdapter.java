/*
 * Same paging adapter as BaseEndlessAdapter but with a fixed page size of 20. Each full page
 * advances currentPage and requests another, and a shorter page marks all pages loaded.
 */
package com.galravex.nemo.widget.nemostandardlist;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.melsavia.android.widget.list.PageableDataLoader;

import java.util.List;

public abstract class BaseEndlessListAdapter<T> extends EndlessAdapter {
    final PageableDataLoader<T> pageableDataLoader;
    protected List<T> newItems;
    int currentPage = 0;
    private boolean allPagesLoaded = false;

    public BaseEndlessListAdapter(Context context,
                                  ArrayAdapter<T> wrapped, int pendingResource,
                                  boolean keepOnAppending,
                                  PageableDataLoader<T> pageableDataLoader) {
        super(context, wrapped, pendingResource, keepOnAppending);
        this.pageableDataLoader = pageableDataLoader;
    }

    @Override
    protected boolean cacheInBackground() throws Exception {
        boolean result = false;
        newItems = pageableDataLoader.loadData(currentPage);
        // A null result returns false without setting allPagesLoaded.
        if (null != newItems) {
            // A page of exactly 20 items keeps paging, so a list of 40 needs a third, empty load
            // before it stops.
            if (newItems.size() < 20) {
                allPagesLoaded = true;
            } else {
                result = true;
                currentPage++;
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void appendCachedData() {
        if (null != newItems) {
            ArrayAdapter<T> wrappedAdapter = (ArrayAdapter<T>) getWrappedAdapter();
            for (T item : newItems) {
                wrappedAdapter.add(item);
            }
        }
        // Cleared even when null, so a later append never re-adds the same page.
        newItems = null;
    }

    public boolean areAllPagesLoaded() {
        return allPagesLoaded;
    }
}
