/*
 * Minimal StreamingUrl around a single URL string, which TrackCacheEntity builds from its locally
 * stored offline streaming URL.
 */
package com.galravex.nemo.datamodel.offlinecache;

import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.flowsongs.StreamingUrl;

import java.util.ArrayList;
import java.util.List;

public class StreamingUrlSimpleImpl implements StreamingUrl {

	private String streamingUrl;
	
	public StreamingUrlSimpleImpl(String streamingUrl) {
		this.streamingUrl = streamingUrl;
	}
	
	@Override
	public String getUrl() {
		return streamingUrl;
	}

	@Override
	public boolean hasUrl() {
		// Reports true regardless of the value held, even if the constructor received null.
		return true;
	}

	@Override
	public StreamingUrl clone() {
		return null;
	}

	@Override
	public List<Protocol> getStreamingProtocols() {
		// Returns a new empty list on each call, which matches hasStreamingProtocols reporting
		// false.
		return new ArrayList<Protocol>();
	}

	@Override
	public boolean hasStreamingProtocols() {
		return false;
	}

}
