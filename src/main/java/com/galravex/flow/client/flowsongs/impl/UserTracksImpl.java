/*
 * User track collection that adds native filtering by query and sorting by TrackSortOrder, each
 * returning UserTracksImpl so calls can be chained.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.TrackSortOrder;
import com.galravex.flow.client.flowsongs.UserTracks;

public class UserTracksImpl extends TracksImpl implements UserTracks
{

	public UserTracksImpl(long cObject, ClientImpl client) {
		super(cObject, client);
		
		// This is the third run of the override during construction. The TrackListImpl and
		// TracksImpl constructors each call updateProperties first, and Java dispatches both calls
		// here.
		updateProperties();
	}

	@Override
	public native UserTracksImpl clone();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.UserTracks#filterByQuery(java.lang.String)
	 */
	@Override
	public native UserTracksImpl filterByQuery(String query);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.UserTracks#sortBy(com.galravex.flow.client.flowsongs.TrackSortOrder)
	 */
	@Override
	public native UserTracksImpl sortBy(TrackSortOrder sortBy);


	@Override
	protected native void updateProperties();
}
