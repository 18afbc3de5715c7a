/*
 * Top-level object for the songs area: getters return new default objects for subscriptions,
 * playlists and tracks, and empty strings for the merchant and shop IDs. Every has* check returns
 * false. No state is kept, so each call returns a separate object, and anything added to a
 * returned collection is not visible through a later call.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.FlowSongs;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.Playlists;
import com.galravex.flow.client.flowsongs.Tracks;
import com.galravex.flow.client.flowsongs.UserTracks;
import com.galravex.flow.client.subscription.Subscription;
import com.galravex.flow.client.subscription.mock.SubscriptionImpl;

@SuppressWarnings("unused")
public class FlowSongsImpl implements FlowSongs {

  @Override
  public FlowSongs clone() {
    return new FlowSongsImpl();
  }

  @Override
  public Subscription getFlowSongSubscription() {
    // The two subscription getters build independent SubscriptionImpl objects, so they never share
    // an instance.
    return new SubscriptionImpl();
  }

  @Override
  public String getMerchantID() {
    return "";
  }

  @Override
  public Playlist getPlaylist(String playlistTitle) {
    // The title is never read; any title, including null, yields a new default PlaylistImpl.
    return new PlaylistImpl();
  }

  @Override
  public Playlists getPlaylists() {
    return new PlaylistsImpl();
  }

  @Override
  public Tracks getRecentlyPlayedTracks() {
    return new TracksImpl();
  }

  @Override
  public String getShopID() {
    return "";
  }

  @Override
  public UserTracks getTracks() {
    return new UserTracksImpl();
  }

  @Override
  public Subscription getUnlimitedSubscription() {
    return new SubscriptionImpl();
  }

  @Override
  public boolean hasFlowSongSubscription() {
    return false;
  }

  @Override
  public boolean hasMerchantID() {
    return false;
  }

  @Override
  public boolean hasPlaylists() {
    return false;
  }

  @Override
  public boolean hasRecentlyPlayedTracks() {
    return false;
  }

  @Override
  public boolean hasShopID() {
    return false;
  }

  @Override
  public boolean hasTracks() {
    return false;
  }

  @Override
  public boolean hasUnlimitedSubscription() {
    return false;
  }
}
