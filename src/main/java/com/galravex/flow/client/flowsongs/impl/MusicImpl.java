/*
 * Acts as the Java entry point to the music catalogue, holding a handle to a native object and
 * passing every query on to native code. Each lookup by ID, letter, year or genre name, each
 * search and each chart returns an Impl wrapper type. Each hasX method has a matching getter, and
 * both go to native code. The constructor stores the handle and client before calling
 * updateProperties, and finalize hands the handle to releaseCObject once the wrapper is collected.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;

/**
 * See <code>com.galravex.flow.client.flowsongs.Music</code> for details.
 *
 * @exclude
 */
public class MusicImpl implements com.galravex.flow.client.flowsongs.Music
{

    /**
     * Pointer to the C object
     */
    protected long cObject;

    /**
     * Make sure that this object holds a reference to it's client
     */
    protected Client client;

    public MusicImpl( long cObject, ClientImpl client )
    {
        super();
        // The handle is stored before updateProperties so it is already set when that native call
        // runs on this instance.
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }

    protected native void updateProperties();

    protected void finalize()
    {
        // Runs on the garbage collector's finalizer thread, so the native release happens at an
        // unpredictable time after the last reference is dropped.
        releaseCObject();
    }

    public native void releaseCObject();

    public native MusicImpl clone();


    public native AlbumsImpl getReleasesByYear( int year );

    public native ArtistsImpl getArtistsByLetter( char letter );
    
    public native ArtistsImpl getArtistsByLeadingCharacters( java.lang.String letters );

    public native AlbumListImpl getRecommendReleases();

    public native AlbumListImpl getNewReleases();

    public native AlbumListImpl getTopAlbums();

    public native MusicCatalogueTopTracksImpl getTopTracks();

    public native MusicCatalogueReleasesImpl searchReleases( java.lang.String query );

    public native MusicCatalogueArtistsImpl searchArtists( java.lang.String query );

    public native MusicCatalogueTracksImpl searchTracks( java.lang.String query );

    public native TrackImpl getTrack( java.lang.String trackID );

    public native ArtistImpl getArtist( java.lang.String artistID );

    public native AlbumImpl getRelease( java.lang.String releaseID );

    public native MusicGenreImpl getGenre( java.lang.String genreName );

    public native MusicGenreListImpl getGenres();

    public native MusicCatalogueGenresImpl getAllGenres();

    public native ArtistListImpl getTopArtists();

    public native boolean hasRecommendReleases();

    public native boolean hasNewReleases();

    public native boolean hasTopAlbums();

    public native boolean hasTopTracks();

    public native boolean hasGenres();

    public native boolean hasAllGenres();

    public native boolean hasTopArtists();

}
