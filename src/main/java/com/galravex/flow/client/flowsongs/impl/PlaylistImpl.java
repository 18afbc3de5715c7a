/*
 * Wraps a native playlist with lazily loaded properties and native operations that change it:
 * remove, addTracks, addAlbums, removeFromFavourites and update. All seven properties (name,
 * playlistID, updateID, trackCount, readOnly, isFavourite, shareStatus) follow one pattern: a
 * value field, a presence flag and a fetched flag. For each, the getter and has method call the
 * native loader while the fetched flag is false and then return the field, and each has a native
 * setter. Tracks and details are not cached in Java and go to native code on every call.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.Albums;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.ShareStatus;
import com.galravex.flow.client.flowsongs.Tracks;

/**
 * See <code>com.galravex.flow.client.flowsongs.Playlist</code> for details.
 *
 * @exclude
 */
public class PlaylistImpl implements com.galravex.flow.client.flowsongs.Playlist
{

    /**
     * Pointer to the C object
     */
    protected long cObject;

    /**
     * Make sure that this object holds a reference to it's client
     */
    protected Client client;

    public PlaylistImpl( long cObject, ClientImpl client )
    {
        super();
        // Handle and client are set before updateProperties so the native refresh runs on a fully
        // assigned instance.
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }

    protected native void updateProperties();

    protected void finalize()
    {
        releaseCObject();
    }

    public native void releaseCObject();

    public native PlaylistImpl clone();


    public native void remove();

    public native void addTracks( Tracks tracks );

    public native void addAlbums( Albums albums );

    public native void removeFromFavourites();

    public native void update( Playlist playlistObj );

    private String name;

    private boolean hasName;

    /**
     * No Java code in this class assigns this flag, so whether later getName or hasName calls skip
     * loadName depends on the native loader setting it.
     */
    private boolean isNameFetched;

    public native void loadName();

    public String getName()
    {
        if ( !isNameFetched ) loadName();
        return name;
    }

    /**
     * Writes through native code; no Java code here changes name or isNameFetched, so a getName
     * that follows returns whatever the native side left in those fields.
     */
    public native void setName( java.lang.String value );

    public boolean hasName()
    {
        if ( !isNameFetched ) loadName();
        return hasName;
    }
    private String playlistID;

    private boolean hasPlaylistID;

    private boolean isPlaylistIDFetched;

    public native void loadPlaylistID();

    public String getPlaylistID()
    {
        if ( !isPlaylistIDFetched ) loadPlaylistID();
        return playlistID;
    }

    public native void setPlaylistID( java.lang.String value );

    public boolean hasPlaylistID()
    {
        if ( !isPlaylistIDFetched ) loadPlaylistID();
        return hasPlaylistID;
    }
    private String updateID;

    private boolean hasUpdateID;

    private boolean isUpdateIDFetched;

    public native void loadUpdateID();

    public String getUpdateID()
    {
        if ( !isUpdateIDFetched ) loadUpdateID();
        return updateID;
    }

    public native void setUpdateID( java.lang.String value );

    public boolean hasUpdateID()
    {
        if ( !isUpdateIDFetched ) loadUpdateID();
        return hasUpdateID;
    }
    private int trackCount;

    private boolean hasTrackCount;

    private boolean isTrackCountFetched;

    public native void loadTrackCount();

    /**
     * Returns 0 if no loader has assigned trackCount, since that is the default for an int field;
     * hasTrackCount is the separate presence flag to check alongside it.
     */
    public int getTrackCount()
    {
        if ( !isTrackCountFetched ) loadTrackCount();
        return trackCount;
    }

    public native void setTrackCount( int value );

    public boolean hasTrackCount()
    {
        if ( !isTrackCountFetched ) loadTrackCount();
        return hasTrackCount;
    }
    private boolean readOnly;

    private boolean hasReadOnly;

    private boolean isReadOnlyFetched;

    public native void loadReadOnly();

    public boolean getReadOnly()
    {
        if ( !isReadOnlyFetched ) loadReadOnly();
        return readOnly;
    }

    public native void setReadOnly( boolean value );

    public boolean hasReadOnly()
    {
        if ( !isReadOnlyFetched ) loadReadOnly();
        return hasReadOnly;
    }
    private boolean isFavourite;

    private boolean hasIsFavourite;

    private boolean isIsFavouriteFetched;

    public native void loadIsFavourite();

    public boolean getIsFavourite()
    {
        if ( !isIsFavouriteFetched ) loadIsFavourite();
        return isFavourite;
    }

    public native void setIsFavourite( boolean value );

    public boolean hasIsFavourite()
    {
        if ( !isIsFavouriteFetched ) loadIsFavourite();
        return hasIsFavourite;
    }
    /**
     * As an object reference, unlike the boolean and int properties, this stays null until a
     * loader assigns it.
     */
    private ShareStatus shareStatus;

    private boolean hasShareStatus;

    private boolean isShareStatusFetched;

    public native void loadShareStatus();

    public ShareStatus getShareStatus()
    {
        if ( !isShareStatusFetched ) loadShareStatus();
        return shareStatus;
    }

    public native void setShareStatus( ShareStatus value );

    public boolean hasShareStatus()
    {
        if ( !isShareStatusFetched ) loadShareStatus();
        return hasShareStatus;
    }

    /**
     * Not cached in Java: each call goes to native code and returns a PlaylistTracksImpl, which
     * adds playlist ordering and shuffling.
     */
    public native PlaylistTracksImpl getTracks();

    public native boolean hasTracks();

    public native PlaylistImpl getDetails();

    public native boolean hasDetails();

}
