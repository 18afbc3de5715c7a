/*
 * Wraps one featured-content entry held natively. Description and title are cached lazily in Java
 * behind fetched flags, while images, the item list and the typed item views come from native
 * calls each time. The entry's item can be read as any of nine types (album, artist, content item,
 * episode, live radio item, music genre, playlist, show item and track), and each getItemAsX has a
 * hasItemAsX check. finalize calls releaseCObject when the wrapper is collected.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.FeaturedContent;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.ImageListImpl;
import com.galravex.flow.client.flowsongs.impl.AlbumImpl;
import com.galravex.flow.client.flowsongs.impl.ArtistImpl;
import com.galravex.flow.client.flowsongs.impl.MusicGenreImpl;
import com.galravex.flow.client.flowsongs.impl.PlaylistImpl;
import com.galravex.flow.client.flowsongs.impl.TrackImpl;

public class FeaturedContentImpl implements FeaturedContent {

    protected long cObject;
    protected Client client;

    private String description;
    private String title;

    /**
     * Written only by native code. While a flag is false, each getter or has-check calls the load
     * method again.
     */
    private boolean isDescriptionFetched;
    private boolean isTitleFetched;

    /**
     * Presence flags read by hasDescription and hasTitle, kept apart from the cached strings
     * themselves.
     */
    private boolean hasDescription;
    private boolean hasTitle;

    public FeaturedContentImpl(long cObject, ClientImpl client) {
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

    public native FeaturedContentImpl clone();

    @Override
    public String getDescription() {
        if (!isDescriptionFetched) loadDescription();
        return description;
    }

    public native ImageListImpl getImages();

    /**
     * No Java-side check guards these typed accessors; the matching hasItemAsX is the only type
     * test exposed here.
     */
    public native AlbumImpl getItemAsAlbum();

    public native ArtistImpl getItemAsArtist();

    public native ContentItemImpl getItemAsContentItem();

    public native EpisodeImpl getItemAsEpisode();

    public native LiveRadioItemImpl getItemAsLiveRadioItem();

    public native MusicGenreImpl getItemAsMusicGenre();

    public native PlaylistImpl getItemAsPlaylist();

    public native ShowItemImpl getItemAsShowItem();

    public native TrackImpl getItemAsTrack();

    /**
     * Returns a FeaturedContentItemListImpl, whose add always throws, so from Java the result can
     * be read but not extended.
     */
    public native FeaturedContentItemListImpl getItems();

    @Override
    public String getTitle() {
        if (!isTitleFetched) loadTitle();
        return title;
    }

    @Override
    public boolean hasDescription() {
        if (!isDescriptionFetched) loadDescription();
        return hasDescription;
    }

    public native boolean hasImages();

    public native boolean hasItemAsAlbum();

    public native boolean hasItemAsArtist();

    public native boolean hasItemAsContentItem();

    public native boolean hasItemAsEpisode();

    public native boolean hasItemAsLiveRadioItem();

    public native boolean hasItemAsMusicGenre();

    public native boolean hasItemAsPlaylist();

    public native boolean hasItemAsShowItem();

    public native boolean hasItemAsTrack();

    public native boolean hasItems();

    @Override
    public boolean hasTitle() {
        if (!isTitleFetched) loadTitle();
        return hasTitle;
    }

    public native void loadDescription();

    public native void loadTitle();

    public native void releaseCObject();

    // End: Additionally generated code

}
