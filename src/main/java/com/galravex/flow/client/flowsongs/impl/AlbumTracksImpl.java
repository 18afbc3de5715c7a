/*
 * Album track list over TracksImpl. clone, setStreamableonly and shuffle are native and return
 * AlbumTracksImpl, so calls chain.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.AlbumTracks;

public class AlbumTracksImpl extends TracksImpl implements AlbumTracks {

	/**
	 * The handle and client go to the TracksImpl constructor before this class's updateProperties
	 * runs.
	 */
	public AlbumTracksImpl(long albumTracksObject, ClientImpl client) {
		super(albumTracksObject, client);
		updateProperties();
	}

	public native AlbumTracksImpl clone();

	public native AlbumTracksImpl setStreamableonly(boolean param);

	public native AlbumTracksImpl shuffle();

	protected native void updateProperties();
}
