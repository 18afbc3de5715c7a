/*
 * Base for endless adapters that page through a PageableDataLoader into a wrapped ArrayAdapter.
 * cacheInBackground loads the current page into newItems; appendCachedData then adds those items
 * to the wrapped adapter and clears them. Loading continues while each page holds at least
 * pageSize items.
 */
package com.galravex.nemo.widget.nemostandardlist;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.melsavia.android.widget.list.PageableDataLoader;

import java.util.List;

public abstract class BaseEndlessAdapter<T> extends EndlessAdapter {
    final PageableDataLoader<T> pageableDataLoader;
    protected List<T> newItems;
    final int pageSize;
    /**
     * Zero-based page index passed to the loader; advanced only after a full page.
     */
    int currentPage = 0;
    private boolean allPagesLoaded = false;

    public BaseEndlessAdapter(Context context,
                              ArrayAdapter<T> wrapped, int pendingResource,
                              boolean keepOnAppending,
                              PageableDataLoader<T> pageableDataLoader) {
        this(context, wrapped, pendingResource, keepOnAppending, pageableDataLoader, 20);
    }

    public BaseEndlessAdapter(Context context,
                              ArrayAdapter<T> wrapped, int pendingResource,
                              boolean keepOnAppending,
                              PageableDataLoader<T> pageableDataLoader,
                              Integer pageSize) {
        super(context, wrapped, pendingResource, keepOnAppending);
        this.pageableDataLoader = pageableDataLoader;
        // A null page size falls back to 20, the same as the shorter constructor.
        this.pageSize = pageSize != null ? pageSize : 20;
    }

    @Override
    protected boolean cacheInBackground() throws Exception {
        boolean result = false;
        newItems = pageableDataLoader.loadData(currentPage);
        if (null != newItems) {
            // With a page size of 20, a page of 20 moves to page 1 and asks for more, while a page
            // of 7 ends paging. A null page stops this round without marking all pages loaded.
            if (newItems.size() < pageSize) {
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
        newItems = null;
    }

    public boolean areAllPagesLoaded() {
        return allPagesLoaded;
    }
}
