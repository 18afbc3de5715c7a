/*
 * Media item whose three values are set once in the package-private constructor. Every other
 * accessor returns null or false, or does nothing, so callers get null for title, artist, audio
 * URL, formats, images and container name. The two background-loading methods never invoke the
 * listener they receive, and the matching "needs background loading" checks return false.
 */
package com.galravex.nemo.services.mansion;

import com.galravex.flow.client.core.Image;
import com.galravex.nemo.services.nowplaying.mediaitem.AudioMediaFormat;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.StreamFormat;

import java.util.List;

/**
 * Media item carrying only an id, the infinite stream flag and the duration;
 * all other properties are empty.
 */
class UPnPTransportMediaItem implements MediaItem {

    private String id;
    private boolean isInfiniteStream;
    private int durationMs;

    UPnPTransportMediaItem(String id, boolean isInfiniteStream, int durationMs) {
        this.id = id;
        this.isInfiniteStream = isInfiniteStream;
        this.durationMs = durationMs;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isInfiniteStream() {
        return isInfiniteStream;
    }

    @Override
    public int getDurationInMs() {
        return durationMs;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getArtistName() {
        return null;
    }

    @Override
    public String getAudioUrl(boolean forLocalPlayer) {
        return null;
    }

    @Override
    public AudioMediaFormat getAudioMediaFormat() {
        return null;
    }

    @Override
    public StreamFormat getStreamFormat() {
        return null;
    }

    @Override
    public Object getWrappedObject() {
        return null;
    }

    /**
     * Returns false even when compared with itself, because no wrapped object is held.
     */
    @Override
    public boolean hasSameWrappedObject(MediaItem otherMediaItem) {
        return false;
    }

    @Override
    public boolean hasSameWrappedObject(Object object) {
        return false;
    }

    @Override
    public boolean isPreview() {
        return false;
    }

    /**
     * Returns false, so callers that check this call getImageSizeVariants and get null.
     */
    @Override
    public boolean areImagesNeedBackgroundLoading() {
        return false;
    }

    @Override
    public List<Image> getImageSizeVariants(boolean forLocalPlayer) {
        return null;
    }

    @Override
    public void getImageSizeVariantsInBackground(boolean forLocalPlayer, MediaItem.OnImagesListener onImagesListener) {
    }

    @Override
    public boolean doesContainerNameNeedBackgroundLoading() {
        return false;
    }

    @Override
    public String getContainerName() {
        return null;
    }

    @Override
    public void getContainerNameInBackground(MediaItem.OnContainerNameListener onContainerNameListener) {
    }

    @Override
    public boolean doesPlayingRequiresInternet() {
        return false;
    }

    @Override
    public String toString() {
        return "UPnPTransportMediaItem{" +
                "id='" + id + '\'' +
                ", isInfiniteStream=" + isInfiniteStream +
                ", durationMs=" + durationMs +
                '}';
    }

}
