/*
 * Implements UserTracks so that clone, filterByQuery and sortBy each ignore their argument and
 * this object's state and return a newly constructed, separate UserTracksImpl.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.TrackSortOrder;
import com.galravex.flow.client.flowsongs.UserTracks;

public class UserTracksImpl extends TracksImpl implements UserTracks {
   public UserTracks clone() {
      return new UserTracksImpl();
   }
   public UserTracks filterByQuery(
      String query
   ) {
      return new UserTracksImpl();
   }
   public UserTracks sortBy(
      TrackSortOrder sortOrder
   ) {
      return new UserTracksImpl();
   }
}
