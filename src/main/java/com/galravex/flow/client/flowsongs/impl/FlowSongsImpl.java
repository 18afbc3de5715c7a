/*
 * Gives access to song-service data behind a native handle: subscriptions, recently played tracks,
 * tracks and playlists come directly from native getters, while merchant and shop IDs are read
 * lazily. For each ID, the first get or has call runs a native loader, and both methods then
 * return the private fields it leaves behind, so they share one cache.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.FlowSongs;
import com.galravex.flow.client.subscription.impl.SubscriptionImpl;

public class FlowSongsImpl implements FlowSongs {

    protected long cObject;
    protected Client client;

    public FlowSongsImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }

    protected void finalize() {
        releaseCObject();
    }
    
    //
    // ValueType methods
    //
    
    @Override
    public native FlowSongsImpl clone();
    
    //
    // FlowSongs methods
    //

    @Override
    public native SubscriptionImpl getFlowSongSubscription();

    @Override
    public native boolean hasFlowSongSubscription();

    @Override
    public native SubscriptionImpl getUnlimitedSubscription();

    @Override
    public native boolean hasUnlimitedSubscription();

    @Override
    public native TracksImpl getRecentlyPlayedTracks();

    @Override
    public native boolean hasRecentlyPlayedTracks();

    @Override
    public native UserTracksImpl getTracks();

    @Override
    public native boolean hasTracks();

    @Override
    public native PlaylistsImpl getPlaylists();

    /**
     * Fetches a single playlist for the given Id through native code.
     */
    @Override
    public native PlaylistImpl getPlaylist(String Id);

    @Override
    public native boolean hasPlaylists();

    /**
     * Nothing in Java assigns isMerchantIDFetched, so only loadMerchantID can stop the getters
     * from reloading on every call; until it runs, the fields hold the defaults false and null.
     */
    private boolean hasMerchantID;
    private boolean isMerchantIDFetched;
    private String merchantID;

    @Override
    public String getMerchantID() {
        if (!isMerchantIDFetched) {
            loadMerchantID();
        }
        return merchantID;
    }

    @Override
    public boolean hasMerchantID() {
        if (!isMerchantIDFetched) {
            loadMerchantID();
        }
        return hasMerchantID;
    }

    /**
     * The shop ID follows the same lazy scheme, driven by loadShopID.
     */
    private boolean hasShopID;
    private boolean isShopIDFetched;
    private String shopID;

    @Override
    public String getShopID() {
        if (!isShopIDFetched) {
            loadShopID();
        }
        return shopID;
    }

    @Override
    public boolean hasShopID() {
        if (!isShopIDFetched) {
            loadShopID();
        }
        return hasShopID;
    }

    public native void loadMerchantID();

    public native void loadShopID();

    /**
     * Called from the constructor, before any lazy loader can run.
     */
    protected native void updateProperties();

    public native void releaseCObject();
}
