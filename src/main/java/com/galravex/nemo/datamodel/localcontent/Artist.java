/*
 * Holds one artist's id, name, key, album count and track count as the constructor gets them; only
 * the name is ever read back.
 */
package com.galravex.nemo.datamodel.localcontent;

/**
 * A local artist read from the media store.
 */
public class Artist extends BaseLocalContentElement {

    private int mId;
    private String mArtistName;
    private String mArtistKey;
    private int mNoOfAlbums;
    private int mNoOfTracks;

    public Artist(int id, String artistName, String artistKey, int noOfAlbums, int noOfTracks) {
        mId = id;
        mArtistName = artistName;
        mArtistKey = artistKey;
        mNoOfAlbums = noOfAlbums;
        mNoOfTracks = noOfTracks;
    }

    public String getArtistName() {
        return mArtistName;
    }

    /**
     * The name serves as the default comparable value, null included.
     */
    @Override
    public String getDefaultComparableValue() {
        return getArtistName();
    }

}
