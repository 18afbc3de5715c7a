/*
 * Answers every query on the Music interface with a fixed, empty result, so callers can run
 * without a live catalogue. Lookup and search methods ignore their arguments and return a new mock
 * from this package. List methods return the immutable empty list from Collections, and each
 * has-check reports false. No field is held, so calls can come in any order and never affect one
 * another.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Albums;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.Artists;
import com.galravex.flow.client.flowsongs.Music;
import com.galravex.flow.client.flowsongs.MusicCatalogueArtists;
import com.galravex.flow.client.flowsongs.MusicCatalogueGenres;
import com.galravex.flow.client.flowsongs.MusicCatalogueReleases;
import com.galravex.flow.client.flowsongs.MusicCatalogueTopTracks;
import com.galravex.flow.client.flowsongs.MusicCatalogueTracks;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.flow.client.flowsongs.Track;

import java.util.Collections;

/**
 * A Mock implementation of the Music interface
 */
public class MusicImpl implements Music {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK MusicImpl

    @Override
	public Music clone()
	{
		return new MusicImpl();
	}

    @Override
	public MusicCatalogueGenres getAllGenres()
	{
		return new MusicCatalogueGenresImpl();
	}

    @Override
	public Artist getArtist(String artistId)
	{
		// artistId is not read, so getArtist("a") and getArtist("b") both yield an empty
		// ArtistImpl, and two calls never return the same object.
		return new ArtistImpl();
	}

    @Override
	public Artists getArtistsByLeadingCharacters(String leadingCharacters)
	{
		return new ArtistsImpl();
	}

    @Override
	public Artists getArtistsByLetter(char letter)
	{
		return new ArtistsImpl();
	}

    @Override
	public MusicGenre getGenre(String genreId)
	{
		return new MusicGenreImpl();
	}

    @Override
	public java.util.List<MusicGenre> getGenres()
	{
		// Collections.emptyList() is immutable, so a caller that adds to the returned list gets an
		// UnsupportedOperationException.
		return Collections.emptyList();
	}

    @Override
	public java.util.List<Album> getNewReleases()
	{
		return Collections.emptyList();
	}

    @Override
	public java.util.List<Album> getRecommendReleases()
	{
		return Collections.emptyList();
	}

    @Override
	public Album getRelease(String releaseId)
	{
		return new AlbumImpl();
	}

    @Override
	public Albums getReleasesByYear(int year)
	{
		// The year is not read, so 0, a negative year and a future year all give the same empty
		// AlbumsImpl.
		return new AlbumsImpl();
	}

    @Override
	public java.util.List<Album> getTopAlbums()
	{
		return Collections.emptyList();
	}

    @Override
	public java.util.List<Artist> getTopArtists()
	{
		return Collections.emptyList();
	}

    @Override
	public MusicCatalogueTopTracks getTopTracks()
	{
		return new MusicCatalogueTopTracksImpl();
	}

    @Override
	public Track getTrack(String trackId)
	{
		return new TrackImpl();
	}

    @Override
	public boolean hasAllGenres()
	{
		// false here means "no data", even though getAllGenres still returns a non-null object, so
		// callers must test with the has-check rather than against null.
		return false;
	}

    @Override
	public boolean hasGenres()
	{
		return false;
	}

    @Override
	public boolean hasNewReleases()
	{
		return false;
	}

    @Override
	public boolean hasRecommendReleases()
	{
		return false;
	}

    @Override
	public boolean hasTopAlbums()
	{
		return false;
	}

    @Override
	public boolean hasTopArtists()
	{
		return false;
	}

    @Override
	public boolean hasTopTracks()
	{
		return false;
	}

    @Override
	public MusicCatalogueArtists searchArtists(String query)
	{
		// The query is ignored, so an empty or null query still yields an empty
		// MusicCatalogueArtistsImpl rather than an error.
		return new MusicCatalogueArtistsImpl();
	}

    @Override
	public MusicCatalogueReleases searchReleases(String query)
	{
		return new MusicCatalogueReleasesImpl();
	}

    @Override
	public MusicCatalogueTracks searchTracks(String query)
	{
		return new MusicCatalogueTracksImpl();
	}

	// END MOCK MusicImpl

}
