/*
 * Stand-in for CommonsWare's cwac-endless EndlessAdapter, which is not served by Maven Central (it was
 * published only in its maker's own repository). A small working replacement written from the app's
 * callers (BaseEndlessAdapter, BaseEndlessListAdapter): it wraps a ListAdapter, shows one pending row
 * after the wrapped rows while appending goes on, and when that row is shown runs cacheInBackground()
 * off the UI thread, then appendCachedData() on the UI thread; appending goes on while
 * cacheInBackground() returns true.
 */
package com.commonsware.cwac.endless;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class EndlessAdapter extends BaseAdapter {

    private final Context context;
    private final ListAdapter wrapped;
    private final int pendingResource;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private boolean keepOnAppending;
    private boolean appending = false;

    public EndlessAdapter(Context context, ListAdapter wrapped, int pendingResource, boolean keepOnAppending) {
        this.context = context;
        this.wrapped = wrapped;
        this.pendingResource = pendingResource;
        this.keepOnAppending = keepOnAppending;
        // Rows appended to the wrapped adapter show through this one.
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** Runs off the UI thread; returns true while there is more to append. */
    protected abstract boolean cacheInBackground() throws Exception;

    /** Runs on the UI thread after cacheInBackground(), to move what it fetched into the wrapped adapter. */
    protected abstract void appendCachedData();

    protected ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + (keepOnAppending ? 1 : 0);
    }

    private boolean isPendingRow(int position) {
        return keepOnAppending && position == wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return isPendingRow(position) ? null : wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isPendingRow(position) ? -1 : wrapped.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isPendingRow(position) ? wrapped.getViewTypeCount() : wrapped.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isPendingRow(position) && wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isPendingRow(position)) {
            return wrapped.getView(position, convertView, parent);
        }
        if (!appending) {
            appending = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean more;
                    try {
                        more = cacheInBackground();
                    } catch (Exception e) {
                        // A failed page ends the appending; the pending row goes away.
                        more = false;
                    }
                    final boolean keepOn = more;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            appendCachedData();
                            keepOnAppending = keepOn;
                            appending = false;
                            notifyDataSetChanged();
                        }
                    });
                }
            }, "EndlessAdapter").start();
        }
        return convertView != null ? convertView
                : LayoutInflater.from(context).inflate(pendingResource, parent, false);
    }
}
