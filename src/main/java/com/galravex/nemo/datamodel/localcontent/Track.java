package com.galravex.nemo.datamodel.localcontent;

import java.util.Comparator;

/**
 * A local track read from the media store. The order is the track number, or the play order when
 * the track was read as a member of a playlist.
 */
public class Track extends BaseLocalContentElement {

    private static final Comparator<Track> ORDER_COMPARATOR = new Comparator<Track>() {
        @Override
        public int compare(Track lhs, Track rhs) {
            return lhs.mOrder < rhs.mOrder ? -1 : (lhs.mOrder == rhs.mOrder ? 0 : 1);
        }
    };

    private int mId;
    private String mTitle;
    private String mArtistName;
    private String mAlbumTitle;
    private Long mDurationMs;
    private int mOrder;
    private String mArtistKey;
    private String mAlbumKey;
    private String mFilePath;

    public Track(int id, String title, String artistName, String albumTitle, long durationMs, int order,
            String artistKey, String albumKey, String filePath) {
        mId = id;
        mTitle = title;
        mArtistName = artistName;
        mAlbumTitle = albumTitle;
        mDurationMs = durationMs;
        mOrder = order;
        mArtistKey = artistKey;
        mAlbumKey = albumKey;
        mFilePath = filePath;
    }

    /**
     * @return the media store id of the track
     */
    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getArtistName() {
        return mArtistName;
    }

    public String getAlbumTitle() {
        return mAlbumTitle;
    }

    public Long getDurationMs() {
        return mDurationMs;
    }

    public String getAlbumKey() {
        return mAlbumKey;
    }

    /**
     * @return the path of the audio file
     */
    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public String getDefaultComparableValue() {
        return getTitle();
    }

    /**
     * Orders tracks by their order number, lowest first.
     */
    public static Comparator<Track> getOrderComparator() {
        return ORDER_COMPARATOR;
    }

}
