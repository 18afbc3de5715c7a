/*
 * Adds one child view per adapter item to this LinearLayout. An observer on the adapter rebuilds
 * the children on each change, passing the old item views back to getView in order, and toggles an
 * optional empty view. Clicks on item views go through one shared listener, which finds the view's
 * index and reports it, with the adapter's item id, to the item-click listener.
 */
package com.melsavia.android.widget.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LinearListView extends LinearLayout implements ListAdapterView {

    /**
     * The observed adapter; setAdapter unregisters the old one before replacing it.
     */
    ListAdapter listAdapter;
    OnClickListener onClickListener = new OnClickListener();
    OnItemClickListener onItemClickListener;
    /**
     * Item views in adapter order, so an index here is the position reported on click. Children
     * added by other means are not in this list and removeAllItemViews leaves them alone.
     */
    List<View> itemViews = new ArrayList<View>();
    View emptyView = null;
    Observer observer = new Observer(this);

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ListAdapter getAdapter() {
        return listAdapter;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        if (this.listAdapter != null) {
            this.listAdapter.unregisterDataSetObserver(observer);
        }
        this.listAdapter = listAdapter;
        if (listAdapter != null) {
            listAdapter.registerDataSetObserver(observer);
        }
        // Rebuilds the children at once for the new adapter, or clears them when it is null.
        observer.onChanged();
    }

    public void setEmptyView(View emptyView) {
        // The empty view is only shown or hidden by the observer; it is not added to this layout
        // here.
        this.emptyView = emptyView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    
    private void removeAllItemViews() {
        for (View view : itemViews) {
            // The shared listener is cleared before removal, so a detached view no longer reports
            // clicks.
            view.setOnClickListener(null);
            removeView(view);
        }
        itemViews.clear();
    }

    private void addItemView(View itemView) {
        itemViews.add(itemView);
        addView(itemView);
        itemView.setOnClickListener(onClickListener);
    }
    
    private int getIndexOfItemView(View itemView) {
        // Search by identity; returns -1 when the view is not an item view.
        for (int i = 0; i < itemViews.size(); i++) {
            if (itemViews.get(i) == itemView) {
                return i;
            }
        }
        return -1;
    }

    private long getItemId(int itemIndex) {
        // Reports -1 when there is no adapter.
        return listAdapter != null ? listAdapter.getItemId(itemIndex) : -1;
    }

    private class OnClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                int clickedItemIndex = getIndexOfItemView(view);
                onItemClickListener.onItemClick(LinearListView.this, view, clickedItemIndex, getItemId(clickedItemIndex));
            }
        }
    }

    private static class Observer extends DataSetObserver {

        LinearListView linearListView;

        public Observer(LinearListView linearListView) {
            this.linearListView = linearListView;
        }

        @Override
        public void onChanged() {
            // Existing item views are passed back in order as convertView, so the adapter can reuse
            // them instead of inflating.
            List<View> oldViews = new ArrayList<View>(linearListView.itemViews.size());
            // The copy is taken before removeAllItemViews clears itemViews.
            for (int i = 0; i < linearListView.itemViews.size(); i++) {
                oldViews.add(linearListView.itemViews.get(i));
            }
            Iterator<View> iter = oldViews.iterator();
            linearListView.removeAllItemViews();

            if (linearListView.listAdapter != null && linearListView.listAdapter.getCount() > 0) {
                for (int i = 0; i < linearListView.listAdapter.getCount(); i++) {
                    // Extra positions get null and are inflated, and leftover old views are
                    // dropped; for example, 3 old views and 5 items reuse views for positions 0 to
                    // 2 and pass null for 3 and 4.
                    View view = iter.hasNext() ? iter.next() : null;
                    linearListView.addItemView(linearListView.listAdapter.getView(i, view, linearListView));
                }
                if (linearListView.emptyView != null) {
                    linearListView.emptyView.setVisibility(GONE);
                }
            } else if (linearListView.emptyView != null) {
                linearListView.emptyView.setVisibility(VISIBLE);
            }

            super.onChanged();
        }

        @Override
        public void onInvalidated() {
            // Removes every child of the layout, not only item views, and leaves the empty view as
            // it was.
            linearListView.removeAllViews();
            linearListView.itemViews.clear();
            super.onInvalidated();
        }
    }

}
