package com.galravex.nemo.widget.nemostandardlist;

import com.galravex.nemo.widget.NemoGridAdapter;
import com.melsavia.android.widget.StaticGridOrListWithLoadingView;
import com.melsavia.android.widget.list.DataLoader;
import com.melsavia.android.widget.list.ListAdapterBackgroundFeeder;
import com.melsavia.android.widget.list.OnObjectItemClickListener;

import java.util.List;

/** 
 * Class servicing either Grid or ListView for the Standard List rows
 */

public class NemoGridOrListHandler <T> {
	

	final StaticGridOrListWithLoadingView itemsView;

	final NemoListAdapter.Configuration adapterConfiguration;
	
	final ListInteractions<T> listInteractions;

	NemoListAdapter<T> listAdapter;
	
	NemoGridAdapter<T> gridAdapter;
	
	ListAdapterBackgroundFeeder<T> listAdapterBackgroundFeeder;
	
	OnObjectItemClickListener<T> onObjectItemClickListener;
	
	/**
	 * Protected constructor - object is to be instantiated with getInstance
	 * (see below)
	 * 
	 * @param itemsView is a handle to the view showing the items either as a grid
	 * or as a list
	 * @param adapterConfiguration is a configuration object for backing list adapter
	 * @param listInteractions is a callback for list interactions
	 */
	protected NemoGridOrListHandler(StaticGridOrListWithLoadingView itemsView, NemoListAdapter.Configuration adapterConfiguration, 
			ListInteractions<T> listInteractions) {
		
		this.itemsView = itemsView;
		this.adapterConfiguration =  adapterConfiguration;
		this.listInteractions = listInteractions;
	}
	
	public static <S> NemoGridOrListHandler<S>  getInstance(StaticGridOrListWithLoadingView listAdapterView, 
			NemoListAdapter.Configuration adapterConfiguration, ListInteractions<S> listInteractions)  {
		return new  NemoGridOrListHandler<S>(listAdapterView, adapterConfiguration, listInteractions);
		
	}
	
	/**
	 * This method initializes adapter and attaches the content loading code to the list
	 * content
	 * @param dataLoader is the data loader
	 * 
	 * @return reference to the NemoGridOrListHandler object
	 */
	public NemoGridOrListHandler<T> loadDataInBackground(DataLoader<T> dataLoader) {
		// Passing null starts the adapter with no data; the background feeder then supplies the
		// rows.
		basicInit(null);
		// The feeder fills whichever adapter basicInit just created for the current mode. The
		// adapter for the other mode stays null.
		listAdapterBackgroundFeeder = new ListAdapterBackgroundFeeder<T>(itemsView.isGrid()?gridAdapter:listAdapter, dataLoader);
		listAdapterBackgroundFeeder.startLoadingData();
		
		return this;
	}
	
	/**
	 * Loads data to the list content
	 * 
	 * @param data is the List<T> data to be set as adapters data set
	 * @return reference to the NemoGridOrListHandler object
	 */
	public NemoGridOrListHandler<T> setData(List<T> data) {
		basicInit(data);
		return this;
	}

	/**
	 * Basic initialization of adapter/list/listener 
	 * 
	 * @param data a list of T data to be used to initialize the adapters content
	 */
	private void basicInit(List<T> data) {
		
		// Each adapter is created only once. If it already exists, a later setData updates its data.
		if (itemsView.isGrid()) {
			if (gridAdapter == null) {
				// The grid adapter always gets a fresh default Configuration, so
				// adapterConfiguration applies only in list mode.
				gridAdapter = new NemoGridAdapter<T>(itemsView.getContext(), NemoGridAdapter.Configuration.getNew(), listInteractions);
				
				gridAdapter.updateData(data);
				
				itemsView.setAdapter(gridAdapter);
				
			} else {
				gridAdapter.updateData(data);
			}
		} else {
			if (listAdapter == null) {
				listAdapter = new NemoListAdapter<T>(itemsView.getContext(), adapterConfiguration, listInteractions);
				listAdapter.updateData(data);
				itemsView.setAdapter(listAdapter);
			} else {
				listAdapter.updateData(data);
			}
		}
		
		// The click listener is rebuilt and reattached on every call, unlike the adapter.
		onObjectItemClickListener = new OnObjectItemClickListener<T>(listInteractions);
		
		itemsView.setOnItemClickListener(onObjectItemClickListener);

	}

}
