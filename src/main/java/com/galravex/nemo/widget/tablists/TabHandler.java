/*
 * Contract for one tab: supplies its list adapter and handles clicks on its items.
 */
package com.galravex.nemo.widget.tablists;

import android.widget.ListAdapter;

import com.melsavia.android.widget.list.ListAdapterView;

public interface TabHandler extends ListAdapterView.OnItemClickListener {
    ListAdapter getListAdapter();
}
