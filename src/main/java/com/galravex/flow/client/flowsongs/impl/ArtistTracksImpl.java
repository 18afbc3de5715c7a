/*
 * Artist track list over TracksImpl. clone, setStreamableonly and shuffle are native and return
 * ArtistTracksImpl, so calls chain.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.ArtistTracks;

public class ArtistTracksImpl extends TracksImpl implements ArtistTracks {

	/**
	 * The handle and client go to the TracksImpl constructor before this class's updateProperties
	 * runs.
	 */
	public ArtistTracksImpl(long artistTracksObject, ClientImpl client) {
		super(artistTracksObject, client);
		updateProperties();
	}

	public native ArtistTracksImpl clone();

	public native ArtistTracksImpl setStreamableonly(boolean param);

	public native ArtistTracksImpl shuffle();

	protected native void updateProperties();
}
