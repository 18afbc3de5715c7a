/*
 * Adds loading state to the minimum-items adapter by keeping the last list passed to updateData.
 * Data count as loaded once that list is non-null.
 */
package com.melsavia.android.widget.list;

import android.content.Context;

import java.util.List;

public abstract class BaseLoadingListAdapter<T, V>
extends MinItemsListAdapter<T, V>
implements LoadingListAdapter {

    List<T> data = null;

    protected BaseLoadingListAdapter(Context context, int rowResourceId) {
        super(context, rowResourceId);
    }

    protected BaseLoadingListAdapter(Context context, int rowResourceId, int minNoOfItems) {
        super(context, rowResourceId, minNoOfItems);
    }

    @Override
    public boolean isEmpty() {
        // Judged by the list passed in, not by the padded row count; before any data arrive it
        // reports not empty.
        return data != null && data.size() == 0;
    }

    @Override
    public void updateData(List<T> data) {
        // Stored before the superclass pads it, so data keeps the caller's own list.
        this.data = data;
        super.updateData(data);
    }

    @Override
    public boolean areDataLoaded() {
        return data != null;
    }

}
