/*
 * Provides a collection of data store items. Cloning, adding one item, adding a batch, creating a
 * blank item and removing an item by id all run in native methods; only construction is written in
 * Java.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.ResourceCreatedResponseImpl;
import com.galravex.flow.client.core.impl.ResourcesCreatedResponseImpl;
import com.galravex.flow.client.users.DataStoreItem;
import com.galravex.flow.client.users.DataStoreItems;

public class DataStoreItemsImpl extends DataStoreItemListImpl implements
		DataStoreItems {

	public DataStoreItemsImpl(long cObject, ClientImpl client) {
		super(cObject, client);
		// Runs after super(cObject, client) returns, so this class's native refresh sees whatever
		// state the superclass constructor has already set up.
		this.updateProperties();
	}

	@Override
	public native DataStoreItemsImpl clone();

	@Override
	public native ResourceCreatedResponseImpl addItem(DataStoreItem item);

	@Override
	public native ResourcesCreatedResponseImpl addItems(DataStoreItems items);

	@Override
	public native DataStoreItemImpl newItem();

	@Override
	public native void remove(String id);

	@Override
	protected native void updateProperties();

}
