/*
 * A Tracks list whose query filter and sort return UserTracks, so calls chain.
 */
package com.galravex.flow.client.flowsongs;

public interface UserTracks extends Tracks {
	public UserTracks clone();
	public UserTracks filterByQuery(String param);
	public UserTracks sortBy(TrackSortOrder param);

}
