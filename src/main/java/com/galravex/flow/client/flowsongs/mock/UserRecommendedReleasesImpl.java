package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.UserRecommendedReleases;

/**
 * A Mock implementation of the UserRecommendedReleases interface
 */
public class UserRecommendedReleasesImpl extends AlbumsImpl implements
		UserRecommendedReleases {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK UserRecommendedReleasesImpl

    @Override
	public UserRecommendedReleases clone()
	{
		// Returns a new empty list rather than copying this one.
		return new UserRecommendedReleasesImpl();
	}

    @Override
	public UserRecommendedReleases setStreamableonly(boolean streamableOnly)
	{
		// Ignores the flag and returns a new empty instance instead of this one.
		return new UserRecommendedReleasesImpl();
	}

	// END MOCK UserRecommendedReleasesImpl

}
