/*
 * Wraps a native download-URL object. getUrl and hasUrl share one fetched flag and call the native
 * loadUrl only while it is false, then read the cached url and hasUrl fields.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.DownloadUrl;

public class DownloadUrlImpl implements DownloadUrl {

	private String url;
	private boolean hasUrl;
	private boolean isUrlFetched;
	protected long cObject;
	protected Client client;

	public DownloadUrlImpl(long downloadUrlObject, ClientImpl client) {
		cObject = downloadUrlObject;
		this.client = client;
		updateProperties();
	}

	public native DownloadUrlImpl clone();

	public String getUrl() {
		if (!isUrlFetched) {
			loadUrl();
		}
		return url;
	}

	public boolean hasUrl() {
		if (!isUrlFetched) {
			loadUrl();
		}
		return hasUrl;
	}

	public native void loadUrl();

	protected native void updateProperties();

	public native void releaseCObject();

	/**
	 * The handle reaches releaseCObject only when the garbage collector reclaims this object.
	 */
	@Override
	protected void finalize() {
		releaseCObject();
	}
}
