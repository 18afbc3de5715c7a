package com.galravex.nemo.datamodel.localcontent;

import android.net.Uri;

import java.io.File;

/**
 * A local album with its metadata held as strings. Years and song counts are stored as given,
 * without parsing.
 */
public class Album extends BaseLocalContentElement {

    private String mAlbumName;
    private String mAlbumArt;
    private String mAlbumArtistName;
    private String mAlbumKey;
    private String mNoOfSongs;
    private String mFirstYear;
    private String mLastYear;
    private String mNoOfSongsForArtist;

    
    /**
     * Leaves every field null. Sorting such an album throws, because comparison uses the album
     * name.
     */
    public Album() {
        
    }

    /**
     * Only name, art path, key and artist are set; years and song counts stay null until their
     * setters are called.
     */
    public Album( String album, String thumbnail,
            String albumKey, String artist) {
        mAlbumName = album;
        mAlbumArt = thumbnail;
        mAlbumKey = albumKey;
        mAlbumArtistName = artist;
    }

    /**
     * @return
     *            the mAlbumName
     */

    public String getAlbumName() {
        return mAlbumName;
    }

    /**
     * @param albumName
     *            the mAlbumName to set
     */

    public void setAlbumName(String albumName) {
        this.mAlbumName = albumName;
    }

    /**
     * @return
     *            the album art
     */

    public String getAlbumArt() {
        return mAlbumArt;
    }

    /**
     * @param albumArt
     *            the mAlbumArt to set
     */

    public void setAlbumArt(String albumArt) {
        this.mAlbumArt = albumArt;
    }

    /**
     * @return
     *            the mAlbumKey
     */
    public String getAlbumKey() {
        return mAlbumKey;
    }

    /**
     * @param albumKey
     *            the mAlbumKey to set
     */
    public void setAlbumKey(String albumKey) {
        this.mAlbumKey = albumKey;
    }

    /**
     * @return
     *            the album artists name
     */
    public String getAlbumArtistName() {
        return mAlbumArtistName;
    }

    /**
     * @param albumArtist
     *            the mAlbumArtistName to set
     */
    public void setAlbumArtistName(String albumArtist) {
        this.mAlbumArtistName = albumArtist;
    }

    /**
     * @return
     *            the mFirstYear
     */

    public String getFirstYear() {
        return mFirstYear;
    }

    /**
     * @param firstYear
     *            the mFirstYear to set
     */

    public void setFirstYear(String firstYear) {
        this.mFirstYear = firstYear;
    }

    /**
     * @return
     *            the mLastYear
     */
    public String getLastYear() {
        return mLastYear;
    }

    /**
     * @param lastYear
     *            the mLastYear to set
     */
    public void setLastYear(String lastYear) {
        this.mLastYear = lastYear;
    }

    /**
     * @return
     *            the mNoOfSongs
     */
    public String getNoOfSongs() {
        return mNoOfSongs;
    }

    /**
     * @param noOfSongs
     *            the mNoOfSongs to set
     */

    public void setNoOfSongs(String noOfSongs) {
        this.mNoOfSongs = noOfSongs;
    }

    /**
     * @return
     *            the mNoOfSongsForArtist
     */
    public String getNoOfSongsForArtist() {
        return mNoOfSongsForArtist;
    }

    /**
     * @param noOfSongsForArtist
     *            the mNoOfSongsForArtist to set
     */
    public void setNoOfSongsForArtist(String noOfSongsForArtist) {
        this.mNoOfSongsForArtist = noOfSongsForArtist;
    }

    
    @Override
    public String getDefaultComparableValue() {
        // Albums sort by name, ignoring case, so "abba" and "ABBA" compare equal.
        return getAlbumName();
    }

    /**
     * Creates a file Uri for the album art path.
     * 
     * @return Uri of the album art, or Uri.EMPTY if there is none
     */
    public Uri getArtUri() {
        Uri artUri = Uri.EMPTY;
        // A null or empty path gives Uri.EMPTY instead of a Uri for an empty file name.
        if (mAlbumArt != null && mAlbumArt.length() > 0) {
            artUri= Uri.fromFile(new File(mAlbumArt));
        }
        return artUri;
    }

}
