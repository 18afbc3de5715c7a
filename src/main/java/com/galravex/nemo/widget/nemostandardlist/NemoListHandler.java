package com.galravex.nemo.widget.nemostandardlist;

import android.view.View;

import com.melsavia.android.widget.list.DataLoader;
import com.melsavia.android.widget.list.ListAdapterBackgroundFeeder;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.OnObjectItemClickListener;

import java.util.List;

/**
 * Class servicing ListView and standard (T) rows (see {@link com.galravex.nemo.widget.nemostandardlist.NemoListAdapter} for 
 * information about its layout requirements).
 */

public class NemoListHandler <T> {
	

	final ListAdapterView listAdapterView;

	final NemoListAdapter.Configuration adapterConfiguration;
	
	final ListInteractions<T> listInteractions;

	NemoListAdapter<T> listAdapter;
	
	ListAdapterBackgroundFeeder<T> listAdapterBackgroundFeeder;
	
	OnObjectItemClickListener<T> onObjectItemClickListener;
	
	/**
	 * Protected constructor - object is to be instantiated with getInstance
	 * (see below)
	 * 
	 * @param listAdapterView is a handle to ListAdapterView object (the actual
	 * implementation of ListView)
	 * @param adapterConfiguration is a configuration object for backing list adapter
	 * @param listInteractions is a callback for list interactions
	 */
	protected NemoListHandler(ListAdapterView listAdapterView, NemoListAdapter.Configuration adapterConfiguration, 
			ListInteractions<T> listInteractions) {
		
		this.listAdapterView = listAdapterView;
		this.adapterConfiguration =  adapterConfiguration;
		this.listInteractions = listInteractions;
	}
	
	public static <S> NemoListHandler<S>  getInstance(ListAdapterView listAdapterView, 
			NemoListAdapter.Configuration adapterConfiguration, ListInteractions<S> listInteractions)  {
		return new  NemoListHandler<S>(listAdapterView, adapterConfiguration, listInteractions);
		
	}
	
	/**
	 * This method initializes adapter and attaches the content loading code to the list
	 * content
	 * @param dataLoader is the data loader
	 * 
	 * @return reference to the NemoListHandler object
	 */
	public NemoListHandler<T> loadDataInBackground(DataLoader<T> dataLoader) {
		basicInit(null);
		// If setData already ran, the feeder is attached to that existing adapter instead of a new
		// one.
		listAdapterBackgroundFeeder = new ListAdapterBackgroundFeeder<T>(listAdapter, dataLoader);
		listAdapterBackgroundFeeder.startLoadingData();
		
		return this;
	}
	
	/**
	 * Loads data to the list content
	 * 
	 * @param data is the List<T> data to be set as adapters data set
	 * @return reference to the NemoListHandler object
	 */
	public NemoListHandler<T> setData(List<T> data) {
		basicInit(data);
		return this;
	}

	/**
	 * Basic initialization of adapter/list/listener 
	 * 
	 * @param data a list of T data to be used to initialize the adapters content
	 */
	private void basicInit(List<T> data) {
		
		// Everything is created only once. After that setData has no effect, and updateAdapter
		// must be used to replace the data.
		if (listAdapter == null) {
			// The cast requires listAdapterView to be an android View.
			listAdapter = new NemoListAdapter<T>(((View)listAdapterView).getContext(), adapterConfiguration, listInteractions);
			
			
			listAdapter.updateData(data);
			
			listAdapterView.setAdapter(listAdapter);
			
			onObjectItemClickListener = new OnObjectItemClickListener<T>(listInteractions);
			
			listAdapterView.setOnItemClickListener(onObjectItemClickListener);
		}

	}

	/**
	 * Method for updating data used by list adapter
	 * @param data a new data set to be used to populate the adapter
	 */
	public void updateAdapter(List<T> data) {
		// The first call with no adapter creates the adapter, listener and data together through
		// basicInit.
		if (listAdapter != null) 
			listAdapter.updateData(data);
		else
			basicInit(data);
	}


}
