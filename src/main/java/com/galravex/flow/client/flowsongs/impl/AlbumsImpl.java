/*
 * Albums list over AlbumListImpl with native clone and newItem.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.Albums;

public class AlbumsImpl extends AlbumListImpl implements Albums {

	/**
	 * The AlbumListImpl constructor's updateProperties call already dispatches to this override,
	 * so updateProperties runs twice during construction.
	 */
	public AlbumsImpl(long albumsObject, ClientImpl client) {
		super(albumsObject, client);
		updateProperties();
	}

	public native AlbumsImpl clone();

	public native AlbumImpl newItem();

	protected native void updateProperties();
}
