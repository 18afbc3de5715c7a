package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.PreviewUrl;

/**
 * A Mock implementation of the PreviewUrl interface
 */
public class PreviewUrlImpl implements PreviewUrl {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK PreviewUrlImpl

    @Override
	public PreviewUrl clone()
	{
		return new PreviewUrlImpl();
	}

    @Override
	public String getUrl()
	{
		// Empty string rather than null, while hasUrl reports false.
		return "";
	}

    @Override
	public boolean hasUrl()
	{
		return false;
	}

	// END MOCK PreviewUrlImpl

}
