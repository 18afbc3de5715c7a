/*
 * A ListAdapter that reports whether its data have arrived; the loading views show their indicator
 * until it returns true.
 */
package com.melsavia.android.widget.list;

import android.widget.ListAdapter;

public interface LoadingListAdapter extends ListAdapter {

    public boolean areDataLoaded();

}
