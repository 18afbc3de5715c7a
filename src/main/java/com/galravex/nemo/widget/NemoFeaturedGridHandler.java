/*
 * Connects a list-adapter view to a NemoFeaturedGridAdapter and an item click listener, built from
 * one ListInteractions object that acts as both the data mapper and the click source. The first
 * call to setData or loadDataInBackground creates and attaches the adapter and listener. Only
 * loadDataInBackground also starts a background feeder that loads data into the adapter.
 */
package com.galravex.nemo.widget;

import android.view.View;

import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.melsavia.android.widget.list.DataLoader;
import com.melsavia.android.widget.list.ListAdapterBackgroundFeeder;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.OnObjectItemClickListener;

import java.util.List;

public class NemoFeaturedGridHandler<T> {

	final ListAdapterView listAdapterView;
	final ListInteractions<T> listInteractions;

	NemoFeaturedGridAdapter<T> gridAdapter;
	OnObjectItemClickListener<T> onObjectItemClickListener;
	ListAdapterBackgroundFeeder<T> listAdapterBackgroundFeeder;

	/**
	 * The view passed in must also be an android View, because basicInit casts it to get a
	 * Context.
	 */
	protected NemoFeaturedGridHandler(ListAdapterView listAdapterView,
			ListInteractions<T> listInteractions) {
		this.listAdapterView = listAdapterView;
		this.listInteractions = listInteractions;
	}

	public static <S> NemoFeaturedGridHandler<S> getInstance(
			ListAdapterView listAdapterView, ListInteractions<S> listInteractions) {
		return new NemoFeaturedGridHandler<S>(listAdapterView, listInteractions);
	}

	public NemoFeaturedGridHandler<T> loadDataInBackground(
			DataLoader<T> dataLoader) {
		// The adapter starts empty (null data) and the feeder fills it. Each call makes a new
		// feeder that feeds the adapter created on the first call.
		basicInit(null);
		listAdapterBackgroundFeeder = new ListAdapterBackgroundFeeder<T>(
				gridAdapter, dataLoader);
		listAdapterBackgroundFeeder.startLoadingData();
		return this;
	}

	public NemoFeaturedGridHandler<T> setData(List<T> data) {
		basicInit(data);
		return this;
	}

	/**
	 * Only the first call builds the adapter, so a later setData call neither replaces nor updates
	 * the grid's data.
	 */
	private void basicInit(List<T> initialData) {
		if (gridAdapter == null) {
			gridAdapter = new NemoFeaturedGridAdapter<T>(
					((View) listAdapterView).getContext(),
					listInteractions);
			gridAdapter.updateData(initialData);
			listAdapterView.setAdapter(gridAdapter);
			onObjectItemClickListener = new OnObjectItemClickListener<T>(
					listInteractions);
			listAdapterView.setOnItemClickListener(onObjectItemClickListener);
		}
	}
}
