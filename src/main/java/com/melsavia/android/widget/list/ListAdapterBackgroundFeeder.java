/*
 * Loads data once through a DataLoader on the background executor and posts the result to an
 * UpdatableListAdapter on the handler's thread. startLoadingData starts a load only when none is
 * running and none has finished, so repeated calls are ignored.
 */
package com.melsavia.android.widget.list;

import android.os.Handler;

import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListAdapterBackgroundFeeder<T> {

    private static final Logger logger = LoggerFactory.getLogger(ListAdapterBackgroundFeeder.class);

    /**
     * Handler() binds to the Looper of the thread that builds the feeder, so updateData runs on
     * that thread.
     */
    final Handler handler = new Handler();
    final UpdatableListAdapter<T> listAdapter;
    final DataLoader<T> dataLoader;

    /**
     * dataLoading is set when a load starts; dataLoaded is set only after the adapter has received
     * the data.
     */
    boolean dataLoading = false;
    boolean dataLoaded = false;

    public ListAdapterBackgroundFeeder(UpdatableListAdapter<T> listAdapter, DataLoader<T> dataLoader) {
        this.listAdapter = listAdapter;
        this.dataLoader = dataLoader;
    }

    public static <T> ListAdapterBackgroundFeeder<T> getInstance(UpdatableListAdapter<T> listAdapter, DataLoader<T> dataLoader) {
        return new ListAdapterBackgroundFeeder<T>(listAdapter, dataLoader);
    }

    public void startLoadingData() {
        if (!dataLoading && !dataLoaded) {
            loadData();
        }
    }

    private void loadData() {
        dataLoading = true;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs in the background; whatever the loader returns, null included, is passed to
                // the adapter unchanged.
                final List<T> loadedData = dataLoader.loadData();
                updateDataInUI(loadedData);
            }
        });
    }

    private void updateDataInUI(final List<T> loadedData) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listAdapter.updateData(loadedData);
                dataLoaded = true;
            }
        });
    }

}
