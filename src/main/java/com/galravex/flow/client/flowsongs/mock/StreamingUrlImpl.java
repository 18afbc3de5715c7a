package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.flowsongs.StreamingUrl;

import java.util.Collections;

/**
 * A Mock implementation of the StreamingUrl interface
 */
public class StreamingUrlImpl implements StreamingUrl {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK StreamingUrlImpl

    @Override
	public StreamingUrl clone()
	{
		return new StreamingUrlImpl();
	}

    @Override
	public java.util.List<Protocol> getStreamingProtocols()
	{
		// Immutable empty list; adding a protocol throws UnsupportedOperationException.
		return Collections.emptyList();
	}

    @Override
	public String getUrl()
	{
		// Empty string rather than null; hasUrl reports false, so check it before using the value.
		return "";
	}

    @Override
	public boolean hasStreamingProtocols()
	{
		return false;
	}

    @Override
	public boolean hasUrl()
	{
		return false;
	}

	// END MOCK StreamingUrlImpl

}
