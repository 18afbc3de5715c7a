/*
 * Thin wrapper over one native featured item. It exposes the item through nine typed getXDetails
 * accessors, each with a hasXDetails check, and all of them are native with no Java caching. The
 * constructor stores the cObject value and client and then runs updateProperties; finalize hands
 * the object back through releaseCObject once it is collected.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.FeaturedContentItem;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.impl.AlbumImpl;
import com.galravex.flow.client.flowsongs.impl.ArtistImpl;
import com.galravex.flow.client.flowsongs.impl.MusicGenreImpl;
import com.galravex.flow.client.flowsongs.impl.PlaylistImpl;
import com.galravex.flow.client.flowsongs.impl.TrackImpl;

public class FeaturedContentItemImpl implements FeaturedContentItem {

    protected long cObject;
    protected Client client;

    public FeaturedContentItemImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }

    protected native void updateProperties();

    // Begin: Additionally generated code

    @Override
    protected void finalize() {
        releaseCObject();
    }

    public native FeaturedContentItemImpl clone();

    /**
     * Nothing is checked on the Java side before these calls; the matching hasXDetails is the test
     * exposed for each type.
     */
    public native AlbumImpl getAlbumDetails();

    public native ArtistImpl getArtistDetails();

    public native ContentItemImpl getContentItemDetails();

    public native EpisodeImpl getEpisodeDetails();

    public native LiveRadioItemImpl getLiveRadioItemDetails();

    public native MusicGenreImpl getMusicGenreDetails();

    public native PlaylistImpl getPlaylistDetails();

    public native ShowItemImpl getShowItemDetails();

    public native TrackImpl getTrackDetails();

    public native boolean hasAlbumDetails();

    public native boolean hasArtistDetails();

    public native boolean hasContentItemDetails();

    public native boolean hasEpisodeDetails();

    public native boolean hasLiveRadioItemDetails();

    public native boolean hasMusicGenreDetails();

    public native boolean hasPlaylistDetails();

    public native boolean hasShowItemDetails();

    public native boolean hasTrackDetails();

    public native void releaseCObject();

    // End: Additionally generated code

}
