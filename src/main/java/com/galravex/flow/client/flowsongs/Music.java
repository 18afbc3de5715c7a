/*
 * Browsing and search contract. Genre lists, new and recommended releases, and top albums, artists
 * and tracks each have a has method. Single lookups take a string, while artist listings take
 * leading characters or one char and releases take a year as an int. Three searches take free
 * text. None of the lookups or searches has a has method, and each returns a typed collection or
 * record.
 */
package com.galravex.flow.client.flowsongs;

import java.util.List;

public interface Music
	{

	public Music clone();

	public boolean hasAllGenres();

	public boolean hasGenres();

	public boolean hasNewReleases();

	public boolean hasRecommendReleases();

	public boolean hasTopAlbums();

	public boolean hasTopArtists();

	public boolean hasTopTracks();

	public MusicCatalogueGenres getAllGenres();

	public Artist getArtist(String input);

	public Artists getArtistsByLeadingCharacters(String input);

	public Artists getArtistsByLetter(char input);

	public MusicGenre getGenre(String input);

	public List<MusicGenre> getGenres();

	public List<Album> getNewReleases();

	public List<Album> getRecommendReleases();

	public Album getRelease(String input);

	public Albums getReleasesByYear(int input);

	public List<Album> getTopAlbums();

	public List<Artist> getTopArtists();

	public MusicCatalogueTopTracks getTopTracks();

	public Track getTrack(String input);

	public MusicCatalogueArtists searchArtists(String searchtext);

	public MusicCatalogueReleases searchReleases(String searchtext);

	public MusicCatalogueTracks searchTracks(String searchtext);
	}
