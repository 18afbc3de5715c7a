/*
 * Album collection variant, extending AlbumsImpl, that adds a native streamable-only setter
 * returning UserRecommendedReleasesImpl so calls can be chained.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.UserRecommendedReleases;

public class UserRecommendedReleasesImpl extends AlbumsImpl implements UserRecommendedReleases
{

	public UserRecommendedReleasesImpl(long cObject, ClientImpl client) {
		super(cObject, client);
		
		// Runs after the AlbumsImpl constructor returns. Any updateProperties call made inside
		// that constructor also reaches this override.
		updateProperties();
	}

	@Override
	public native UserRecommendedReleasesImpl clone();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.UserRecommendedReleases#setStreamableonly(boolean)
	 */
	@Override
	public native UserRecommendedReleasesImpl setStreamableonly(boolean paramStreamableonly);


	@Override
	protected native void updateProperties();
}
