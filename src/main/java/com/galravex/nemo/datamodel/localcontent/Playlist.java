package com.galravex.nemo.datamodel.localcontent;

import java.util.List;

/**
 * A local playlist read from the media store. The cover URLs are not read with it; they are set
 * later by whoever loads them.
 */
public class Playlist extends BaseLocalContentElement {

    private int mId;
    private String mPlaylistName;
    private byte[] mData;
    private long mDateAdded;
    private long mDateModified;
    private List<String> mCoverUrlList;

    public Playlist(int id, String playlistName, byte[] data, long dateAdded, long dateModified) {
        mId = id;
        mPlaylistName = playlistName;
        mData = data;
        mDateAdded = dateAdded;
        mDateModified = dateModified;
    }

    public int getId() {
        return mId;
    }

    public String getPlaylistName() {
        return mPlaylistName;
    }

    /**
     * @return the cover URLs, or null when none were set
     */
    public List<String> getCoverUrlList() {
        return mCoverUrlList;
    }

    public void setCoverUrlList(List<String> coverUrlList) {
        mCoverUrlList = coverUrlList;
    }

    @Override
    public String getDefaultComparableValue() {
        return getPlaylistName();
    }

}
