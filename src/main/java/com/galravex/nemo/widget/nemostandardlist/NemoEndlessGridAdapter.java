/*
 * Grid counterpart of NemoEndlessAdapter: wraps a NemoGridAdapter built from the configuration and
 * row mapper, with the same progress layout and paging through BaseEndlessAdapter.
 */
package com.galravex.nemo.widget.nemostandardlist;

import android.content.Context;

import com.galravex.nemo.widget.NemoGridAdapter;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

public class NemoEndlessGridAdapter<T> extends BaseEndlessAdapter<T> {

    public NemoEndlessGridAdapter(Context context,
                                  NemoGridAdapter.Configuration adapterConfiguration,
                                  ListDataMapper<T> listDataMapper,
                                  PageableDataLoader<T> pageableDataLoader) {
        // Without a page size, pages of 20 items are requested.
        super(context, new NemoGridAdapter<T>(context, adapterConfiguration, listDataMapper),
                R.layout.wdgt_show_progress, true, pageableDataLoader);
    }

    public NemoEndlessGridAdapter(Context context,
                                  NemoGridAdapter.Configuration adapterConfiguration,
                                  ListDataMapper<T> listDataMapper,
                                  PageableDataLoader<T> pageableDataLoader, int pageSize) {
        // The int pageSize is boxed for the base constructor, so it can never be null here.
        super(context, new NemoGridAdapter<T>(context, adapterConfiguration, listDataMapper),
                R.layout.wdgt_show_progress, true, pageableDataLoader, pageSize);
    }

}
