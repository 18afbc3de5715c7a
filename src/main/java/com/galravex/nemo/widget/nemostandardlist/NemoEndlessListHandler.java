/*
 * Holds everything needed to set up an endless list view and applies it in init. init installs a
 * new NemoEndlessAdapter built from the configuration, row mapper, loader and optional page size,
 * plus the given item click listener. Instances are made through getInstance, which accepts a
 * ListWithLoadingView; the constructors are protected. Nothing is shown until init is called, and
 * each call installs a fresh adapter that starts again at page 0.
 */
package com.galravex.nemo.widget.nemostandardlist;

import android.app.Activity;

import com.galravex.nemo.widget.ListWithLoadingView;
import com.melsavia.android.widget.list.BaseListWithLoadingView;
import com.melsavia.android.widget.list.ListAdapterBackgroundFeeder;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.melsavia.android.widget.list.PageableDataLoader;

public class NemoEndlessListHandler<T> {
    final Activity activity;
    final BaseListWithLoadingView listView;
    /**
     * Passed unchanged to each adapter created in init.
     */
    final NemoListAdapter.Configuration adapterConfiguration;
    final ListDataMapper<T> listDataMapper;
    final PageableDataLoader<T> pageableDataLoader;
    /**
     * Installed on the list view as given in init; it is the only click handling this handler sets
     * up.
     */
    final ListAdapterView.OnItemClickListener onItemClickListener;
    /**
     * May be null, in which case the adapter uses 20 items per page.
     */
    private final Integer pageSize;
    NemoEndlessAdapter<T> listAdapter;
    OnObjectItemClickListener<T> onObjectItemClickListener;

    ListAdapterBackgroundFeeder<T> listAdapterBackgroundFeeder;

    protected NemoEndlessListHandler(Activity activity,
                                     BaseListWithLoadingView listView,
                                     NemoListAdapter.Configuration adapterConfiguration,
                                     ListDataMapper<T> listDataMapper,
                                     PageableDataLoader<T> pageableDataLoader,
                                     ListAdapterView.OnItemClickListener onItemClickListener) {
        // Delegates with a null page size, so pages default to 20 items.
        this(activity, listView, adapterConfiguration, listDataMapper, pageableDataLoader, onItemClickListener, null);
    }

    protected NemoEndlessListHandler(Activity activity,
                                     BaseListWithLoadingView listView,
                                     NemoListAdapter.Configuration adapterConfiguration,
                                     ListDataMapper<T> listDataMapper,
                                     PageableDataLoader<T> pageableDataLoader,
                                     ListAdapterView.OnItemClickListener onItemClickListener,
                                     Integer pageSize) {
        this.activity = activity;
        this.listView = listView;
        this.adapterConfiguration = adapterConfiguration;
        this.listDataMapper = listDataMapper;
        this.pageableDataLoader = pageableDataLoader;
        this.onItemClickListener = onItemClickListener;
        this.pageSize = pageSize;
    }

    public static <S> NemoEndlessListHandler<S> getInstance(Activity activity,
                                                            ListWithLoadingView listView,
                                                            NemoListAdapter.Configuration adapterConfiguration,
                                                            ListDataMapper<S> listDataMapper,
                                                            PageableDataLoader<S> pageableDataLoader,
                                                            ListAdapterView.OnItemClickListener onItemClickListener) {
        // Same as the factory below, with no page size.
        return getInstance(activity, listView, adapterConfiguration, listDataMapper, pageableDataLoader, onItemClickListener, null);
    }

    public static <S> NemoEndlessListHandler<S> getInstance(Activity activity,
                                                            ListWithLoadingView listView,
                                                            NemoListAdapter.Configuration adapterConfiguration,
                                                            ListDataMapper<S> listDataMapper,
                                                            PageableDataLoader<S> pageableDataLoader,
                                                            ListAdapterView.OnItemClickListener onItemClickListener,
                                                            Integer pageSize) {
        // The ListWithLoadingView is stored as a BaseListWithLoadingView, the type the constructor
        // takes.
        return new NemoEndlessListHandler<S>(activity, listView, adapterConfiguration, listDataMapper, pageableDataLoader, onItemClickListener, pageSize);
    }

    public void init() {
        // A null pageSize reaches NemoEndlessAdapter's boxed overload and falls back to 20 in
        // BaseEndlessAdapter.
        listView.setAdapter(new NemoEndlessAdapter<T>(activity, adapterConfiguration, listDataMapper, pageableDataLoader, pageSize));
        listView.setOnItemClickListener(onItemClickListener);
    }

}
