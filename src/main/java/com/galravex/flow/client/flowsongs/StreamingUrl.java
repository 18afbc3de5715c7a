/*
 * Read-only view of a streaming address: the URL string and its protocol list, each with a
 * presence check.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.content.Protocol;

import java.util.List;

public interface StreamingUrl {
	public StreamingUrl clone();
	public List<Protocol> getStreamingProtocols();
	public String getUrl();
	public boolean hasStreamingProtocols();
	public boolean hasUrl();
}
