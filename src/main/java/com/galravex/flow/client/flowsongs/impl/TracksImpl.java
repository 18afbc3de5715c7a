/*
 * Extends the native-backed track list with user collections and the operations on them. The
 * purchased, tagged and unlimited collections are each returned as the UserTracksImpl subclass. It
 * also creates new TrackImpl items, tags tracks, purchases from a shopping cart and applies a bulk
 * update, all through native methods. The constructor chain is the only Java logic.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.ResourceCreatedResponseImpl;
import com.galravex.flow.client.flowsongs.ShoppingCart;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.Tracks;

public class TracksImpl extends TrackListImpl implements Tracks
{

	public TracksImpl(long cObject, ClientImpl client) {
		super(cObject, client);
		
		// The TrackListImpl constructor already calls updateProperties, and Java dispatches that
		// call to this override. Constructing a TracksImpl therefore runs this override twice,
		// both times after cObject and client are set.
		updateProperties();
	}

	/**
	 * Narrows clone to return TracksImpl, which is produced natively.
	 */
	@Override
	public native TracksImpl clone();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Tracks#getPurchasedTracks()
	 */
	@Override
	public native UserTracksImpl getPurchasedTracks();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Tracks#getTaggedTracks()
	 */
	@Override
	public native UserTracksImpl getTaggedTracks();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Tracks#getUnlimitedTracks()
	 */
	@Override
	public native UserTracksImpl getUnlimitedTracks();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Tracks#hasPurchasedTracks()
	 */
	@Override
	public native boolean hasPurchasedTracks();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Tracks#hasTaggedTracks()
	 */
	@Override
	public native boolean hasTaggedTracks();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Tracks#hasUnlimitedTracks()
	 */
	@Override
	public native boolean hasUnlimitedTracks();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Tracks#newItem()
	 */
	@Override
	public native TrackImpl newItem();

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Tracks#purchaseTracks(com.galravex.flow.client.flowsongs.ShoppingCart)
	 */
	@Override
	public native void purchaseTracks(ShoppingCart paramShoppingCart);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Tracks#tagTrack(com.galravex.flow.client.flowsongs.Track)
	 */
	@Override
	public native ResourceCreatedResponseImpl tagTrack(Track paramTrack);

	/* (non-Javadoc)
	 * @see com.galravex.flow.client.flowsongs.Tracks#update(com.galravex.flow.client.flowsongs.Tracks)
	 */
	@Override
	public native void update(Tracks paramTracks);


	/**
	 * Overrides the list's hook. It runs inside the super constructor as well as from this class's
	 * constructor.
	 */
	@Override
	protected native void updateProperties();
}
