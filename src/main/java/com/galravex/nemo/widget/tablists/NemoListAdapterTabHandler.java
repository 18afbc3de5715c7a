/*
 * Supplies one tab's list adapter and forwards its item clicks. The adapter is built only when the
 * tab first asks for it: it is given null data, then a background feeder starts filling it through
 * the data loader. Clicks go to a listener made from the same list interactions that the adapter
 * uses.
 */
package com.galravex.nemo.widget.tablists;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.melsavia.android.widget.list.DataLoader;
import com.melsavia.android.widget.list.ListAdapterBackgroundFeeder;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.OnObjectItemClickListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NemoListAdapterTabHandler<T> implements TabHandler {
    private static final Logger logger = LoggerFactory.getLogger(NemoListAdapterTabHandler.class);
    final Context context;
    final NemoListAdapter.Configuration adapterConfiguration;
    final ListInteractions<T> listInteractions;
    final DataLoader<T> dataLoader;
    final OnObjectItemClickListener<T> onObjectItemClickListener;

    /**
     * Stays null until getListAdapter first runs. It doubles as the flag that keeps the adapter
     * and its feeder created once per handler.
     */
    NemoListAdapter<T> nemoListAdapter = null;
    ListAdapterBackgroundFeeder<T> listAdapterBackgroundFeeder;

    private NemoListAdapterTabHandler(Context context,
                                      NemoListAdapter.Configuration adapterConfiguration,
                                      ListInteractions<T> listInteractions,
                                      DataLoader<T> dataLoader) {
        this.context = context;
        this.adapterConfiguration = adapterConfiguration;
        this.listInteractions = listInteractions;
        this.dataLoader = dataLoader;
        this.onObjectItemClickListener = new OnObjectItemClickListener<T>(listInteractions);
    }

    /**
     * The only way to create a handler, since the constructor is private.
     */
    public static <T> NemoListAdapterTabHandler<T> getInstance(Context context,
                                                               NemoListAdapter.Configuration adapterConfiguration,
                                                               ListInteractions<T> listInteractions,
                                                               DataLoader<T> dataLoader) {
        return new NemoListAdapterTabHandler<T>(context, adapterConfiguration, listInteractions, dataLoader);
    }

    @Override
    public ListAdapter getListAdapter() {
        // Only the first call builds the adapter and starts loading. Later calls, such as when the
        // user switches back to this tab, return the same adapter without loading again.
        if(nemoListAdapter == null) {
            nemoListAdapter = new NemoListAdapter<T>(context, adapterConfiguration, listInteractions);
            // The adapter gets null data before the feeder is attached, so the list has a defined
            // state while the first load runs.
            nemoListAdapter.updateData(null);

            listAdapterBackgroundFeeder = new ListAdapterBackgroundFeeder<T>(nemoListAdapter, dataLoader);
            listAdapterBackgroundFeeder.startLoadingData();
        }
        return nemoListAdapter;
    }

    @Override
    public void onItemClick(ListAdapterView parent, View view, int position, long id) {
        // Forwards the click unchanged to the listener built from listInteractions in the
        // constructor.
        onObjectItemClickListener.onItemClick(parent, view, position, id);
    }
}
