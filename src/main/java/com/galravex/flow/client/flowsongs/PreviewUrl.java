/*
 * Preview link holder: getUrl reads the URL string and hasUrl checks whether it is present.
 */
package com.galravex.flow.client.flowsongs;

public interface PreviewUrl
	{

	public PreviewUrl clone();

	public boolean hasUrl();

	public String getUrl();
	}
