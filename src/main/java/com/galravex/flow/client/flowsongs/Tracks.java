/*
 * A List of Track that also exposes purchased, tagged and unlimited UserTracks and makes new
 * items. It takes purchase and tag payloads, and only tagTrack returns a response.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.ResourceCreatedResponse;

import java.util.List;

public interface Tracks extends List<Track> {
	public Tracks clone();
	public UserTracks getPurchasedTracks();
	public UserTracks getTaggedTracks();
	public UserTracks getUnlimitedTracks();
	public boolean hasPurchasedTracks();
	public boolean hasTaggedTracks();
	public boolean hasUnlimitedTracks();
	public Track newItem();
	public void purchaseTracks(ShoppingCart payload);
	public ResourceCreatedResponse tagTrack(Track payload);
	public void update(Tracks payload);
}
