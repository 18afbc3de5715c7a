/*
 * Groups song-account data: merchant and shop IDs, two Subscription objects, playlists, user
 * tracks and recently played tracks, each with its own has method. getPlaylist fetches a single
 * playlist by string ID and, unlike the other getters, has no matching has method.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.subscription.Subscription;

public interface FlowSongs
	{
	public FlowSongs clone();

	public boolean hasFlowSongSubscription();

	public boolean hasMerchantID();

	public boolean hasPlaylists();

	public boolean hasRecentlyPlayedTracks();

	public boolean hasShopID();

	public boolean hasTracks();

	public boolean hasUnlimitedSubscription();

	public Subscription getFlowSongSubscription();

	public String getMerchantID();

	public Playlist getPlaylist(String playlistid);

	public Playlists getPlaylists();

	public Tracks getRecentlyPlayedTracks();

	public String getShopID();

	public UserTracks getTracks();

	public Subscription getUnlimitedSubscription();
	}
