/*
 * Endless list adapter that wraps a NemoListAdapter built from the configuration and row mapper,
 * and shows the wdgt_show_progress layout while a page loads.
 */
package com.galravex.nemo.widget.nemostandardlist;

import android.content.Context;

import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

public class NemoEndlessAdapter<T> extends BaseEndlessAdapter<T> {

    public NemoEndlessAdapter(Context context,
                              NemoListAdapter.Configuration adapterConfiguration,
                              ListDataMapper<T> listDataMapper,
                              PageableDataLoader<T> pageableDataLoader) {
        // Both constructors pass keepOnAppending as true; this one uses a page size of 20.
        super(context, new NemoListAdapter<T>(context, adapterConfiguration, listDataMapper),
                R.layout.wdgt_show_progress, true, pageableDataLoader);
    }

    public NemoEndlessAdapter(Context context,
                              NemoListAdapter.Configuration adapterConfiguration,
                              ListDataMapper<T> listDataMapper,
                              PageableDataLoader<T> pageableDataLoader, Integer pageSize) {
        // A null pageSize also yields 20, via BaseEndlessAdapter.
        super(context, new NemoListAdapter<T>(context, adapterConfiguration, listDataMapper),
                R.layout.wdgt_show_progress, true, pageableDataLoader, pageSize);
    }

}
