/*
 * Connects a NemoGridAdapter to a ListAdapterView. The adapter is created on the first setData or
 * loadDataInBackground call, set on the view, and paired with an item click listener built from
 * the same ListInteractions, which also serves as the adapter's row data mapper.
 * loadDataInBackground also hands the adapter to a ListAdapterBackgroundFeeder with the given
 * DataLoader and starts it.
 */
package com.galravex.nemo.widget;

import android.view.View;

import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.melsavia.android.widget.list.DataLoader;
import com.melsavia.android.widget.list.ListAdapterBackgroundFeeder;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.OnObjectItemClickListener;

import java.util.List;

public class NemoGridHandler<T> {

	final ListAdapterView listAdapterView;
	final ListInteractions<T> listInteractions;

	private final NemoGridAdapter.Configuration configuration;
	NemoGridAdapter<T> gridAdapter;
	OnObjectItemClickListener<T> onObjectItemClickListener;
	ListAdapterBackgroundFeeder<T> listAdapterBackgroundFeeder;

	protected NemoGridHandler(
			ListAdapterView listAdapterView, NemoGridAdapter.Configuration configuration,
			ListInteractions<T> listInteractions) {
				this.listAdapterView = listAdapterView;
				this.listInteractions = listInteractions;

				this.configuration = configuration;
	}

	public static <S> NemoGridHandler<S> getInstance(ListAdapterView listAdapterView,
			ListInteractions<S> listInteractions) {
		return new NemoGridHandler<S>(listAdapterView, new NemoGridAdapter.Configuration(), listInteractions);
	}

	public static <S> NemoGridHandler<S> getInstance(ListAdapterView listAdapterView,
			NemoGridAdapter.Configuration configuration, ListInteractions<S> listInteractions) {
		return new NemoGridHandler<S>(listAdapterView, configuration, listInteractions);
	}

	public NemoGridHandler<T> loadDataInBackground(DataLoader<T> dataLoader) {
		// Starts with a null list; the feeder then fills the adapter from the DataLoader.
		basicInit(null);
		listAdapterBackgroundFeeder = new ListAdapterBackgroundFeeder<T>(gridAdapter, dataLoader);
		listAdapterBackgroundFeeder.startLoadingData();
		return this;
	}

	public NemoGridHandler<T> setData(List<T> list) {
		basicInit(list);
		return this;
	}

	/**
	 * Does its work only once. Later calls, including setData with a new list, do nothing because
	 * gridAdapter is already set, so use updateData to replace the data. listAdapterView is cast
	 * to View to get a Context, so it must be a View.
	 */
	protected void basicInit(List<T> list) {
		if (gridAdapter == null) {
			gridAdapter = new NemoGridAdapter<T>(
					((View) listAdapterView).getContext(),
					configuration,
					listInteractions);

			gridAdapter.updateData(list);
			listAdapterView.setAdapter(gridAdapter);
			onObjectItemClickListener = new OnObjectItemClickListener<T>(
					listInteractions
					);
			listAdapterView.setOnItemClickListener(onObjectItemClickListener);
		}
	}

	/**
	 * Needs a prior setData or loadDataInBackground call; before that gridAdapter is null.
	 */
	public void updateData(List<T> list) {
		gridAdapter.updateData(list);
	}

}
