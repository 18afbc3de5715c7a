package com.galravex.nemo.services;

import android.content.Context;
import android.text.TextUtils;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.Music;
import com.galravex.flow.client.flowsongs.MusicCatalogue;
import com.galravex.flow.client.flowsongs.MusicCatalogueGenres;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.MusicConfig;
import com.galravex.nemo.application.config.StreamingConfig;
import com.galravex.nemo.services.caches.AlbumFavouriteStateCache;
import com.galravex.nemo.services.caches.ArtistFavouriteStateCache;
import com.galravex.nemo.services.caches.TrackFavouriteStateCache;
import com.galravex.nemo.services.mansion.PureMusicUrlUtil;
import com.galravex.nemo.services.util.BaseSimpleCache;
import com.galravex.nemo.services.util.ListGetter;
import com.galravex.nemo.services.util.ListUtil;
import com.melsavia.util.Ref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Music catalogue data querying service.
 */
@EBean(scope = Scope.Singleton)
public class MusicService
{
	/**
	 * One logger per class, shared by every instance.
	 */
	private static final Logger logger = LoggerFactory.getLogger(MusicService.class);
	
	@RootContext protected Context context;
	@Bean protected AlbumFavouriteStateCache albumFavouriteStateCache;
	@Bean protected APIService apiService;
	@Bean protected ArtistFavouriteStateCache artistFavouriteStateCache;
	@Bean protected ExceptionHandler exceptionHandler;
	/**
	 * Filled by the Dagger graph in init(), not by AndroidAnnotations. The caches read them
	 * lazily, so they must be set before the first cache load.
	 */
	@Inject MusicConfig musicConfig;
	@Inject StreamingConfig streamingConfig;
	@Bean protected TrackFavouriteStateCache trackFavouriteStateCache;
	
	
	@AfterInject
	protected void init()
	{
		NemoApplication.objectGraph.inject(this);
	}
	
	
	/**
	 * Catalogue root, loaded once and reused by every query in this class. When the streaming
	 * config asks for streamable-only content, the filtered catalogue is the one kept, so every
	 * later lookup and search sees only that content.
	 */
	private BaseSimpleCache<Music> musicCache = new BaseSimpleCache<Music>()
	{
		@Override
		protected Music loadValue()
		{
			return exceptionHandler.run(new ReturningRunnable<Music>() {

				@Override
				public Music run() throws Exception
				{
				    MusicCatalogue music = apiService.getApi().getMusicCatalogue();
				    if (streamingConfig.isStreamableOnly()) {
	                    // setStreamableonly returns the catalogue to use. Its result must be
	                    // assigned back, or the filter is lost.
	                    music = music.setStreamableonly(true);
	                }
					return music;
				}
			});
		}
	};
	
	/**
	 * Depends on musicCache. Loading it also loads the catalogue if that has not happened yet.
	 */
	private BaseSimpleCache<MusicCatalogueGenres> musicCatalogueGenresCache = new BaseSimpleCache<MusicCatalogueGenres>()
	{
		@Override
		protected MusicCatalogueGenres loadValue()
		{
			return exceptionHandler.run(new ReturningRunnable<MusicCatalogueGenres>() {

				@Override
				public MusicCatalogueGenres run() throws Exception
				{
					return musicCache.getValue().getAllGenres();
				}
			});
		}
	};
	
	/**
	 * Wraps the genre list with an ID map so lookups by ID need no scan. Loading it chains through
	 * musicCatalogueGenresCache and then musicCache.
	 */
	private BaseSimpleCache<AllMusicGenresCacheItem> allMusicGenresCache = new BaseSimpleCache<AllMusicGenresCacheItem>() {
		@Override
		protected AllMusicGenresCacheItem loadValue() {
			return exceptionHandler.run(new ReturningRunnable<AllMusicGenresCacheItem>() {

				@Override
				public AllMusicGenresCacheItem run() throws Exception {
					return new AllMusicGenresCacheItem(musicCatalogueGenresCache.getValue());
				}
			});
		}
	};
	
	/**
	 * Built from the configured ID order, not from the catalogue's genre order.
	 */
	private BaseSimpleCache<List<MusicGenre>> popularMusicGenresCache = new BaseSimpleCache<List<MusicGenre>>() {
		@Override
		protected List<MusicGenre> loadValue() {
			return exceptionHandler.run(new ReturningRunnable<List<MusicGenre>>() {

				@Override
				public List<MusicGenre> run() throws Exception {
					return loadPopularMusicGenres();
				}
			});
		}
	};
	
	/**
	 * Gets music catalogue root object.
	 * 
	 */
	public Music getMusicCatalogue()
	{
		return musicCache.getValue();
	}
	
	/**
	 * Gets artist data.
	 * 
	 * @param id
	 *            Artist ID.
	 * @return Artist (if found) or {@code null} (if not found).
	 */
	public Artist getArtistById(final String id)
	{
		// The favourite flag is refreshed before returning, so callers get the current state and
		// not whatever the catalogue object held.
		return exceptionHandler.run(new ReturningRunnable<Artist>()
		{

			@Override
			public Artist run()
			{
				Artist artist = getMusicCatalogue().getArtist(id);
				artistFavouriteStateCache.updateFavouriteState(artist);
				return artist;
			}
		});
	}

	/**
	 * Gets album data.
	 * 
	 * @param id
	 *            Album ID.
	 * @return Album (if found) or {@code null} (if not found).
	 */
	public Album getAlbumById(final String id)
	{
		return exceptionHandler.run(new ReturningRunnable<Album>()
		{

			@Override
			public Album run()
			{
				Album album = getMusicCatalogue().getRelease(id);
				albumFavouriteStateCache.updateFavouriteState(album);
				return album;
			}
		});
	}
	
	/**
	 * Gets track data.
	 * 
	 * @param id
	 *            Track ID.
	 * @return Track (if found) or {@code null} (if not found).
	 */
	public Track getTrackById(final String id)
	{
		return exceptionHandler.run(new ReturningRunnable<Track>()
		{

			@Override
			public Track run()
			{
				Track track = getMusicCatalogue().getTrack(id);
				trackFavouriteStateCache.updateFavouriteState(track);
				return track;
			}
		});
	}
	
	/**
	 * Gets complete list of music genres.
	 * 
	 * @return List of music genres or {@code null} if list hasn't been loaded.
	 */
	public List<MusicGenre> getAllMusicGenres()
	{
		// Null when the cache yields no value. Otherwise this is a read-only view of the cached
		// list.
		return allMusicGenresCache.getValue() == null ? null : allMusicGenresCache.getValue().getAllMusicGenres();
	}
	
	/**
	 * Adds one entry per configured ID, in config order. Lookups go through getMusicGenreById, so
	 * an ID that finds nothing adds a null entry. The result always has the same size as the
	 * configured array.
	 */
	private List<MusicGenre> loadPopularMusicGenres() {
		String[] musicGenresIdArray = musicConfig.getMusicGenresIdArray();
		ArrayList<MusicGenre> popularMusicGenres = new ArrayList<MusicGenre>();
		for (String id : musicGenresIdArray) {
			popularMusicGenres.add(getMusicGenreById(id));
		}
		return popularMusicGenres;
	}
	
	/**
	 * Gets list of popular music genres.
	 * 
	 * @return List of popular music genres. List order is according to the one form MusicConfig.
	 * 
	 * @see com.galravex.nemo.application.config.MusicConfig#getMusicGenresIdArray()
	 */
	public List<MusicGenre> getPopularMusicGenres() {
		return popularMusicGenresCache.getValue();
	}
	
	/**
	 * Gets a music genre by ID.
	 * 
	 * @param musicGenreId
	 *            Music genre ID
	 * @return Music genre data or {@code null} if not found.
	 */
	public MusicGenre getMusicGenreById(String musicGenreId) {
		MusicGenre musicGenre;
		// Uses the ID map only if the full genre list is already loaded, so a single lookup never
		// forces that load. A miss in the map still falls back to the catalogue.
		if(allMusicGenresCache.isLoaded()) {
			musicGenre = allMusicGenresCache.getValue().getMusicGenreById(musicGenreId);
			if(musicGenre == null) {
				musicGenre = musicCache.getValue().getGenre(musicGenreId);
			}
		} else {
			musicGenre = musicCache.getValue().getGenre(musicGenreId);
		}
		return musicGenre;
	}
	
	/**
	 * Gets 10 (at most) top albums.
	 * 
	 * @return Up to 10 albums or empty list in case of any error.
	 */
	public List<Album> getTopAlbums()
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Album>>()
		{
			
			@Override
			public List<Album> run()
			{
				List<Album> albums = getMusicCatalogue().getTopAlbums();
				// Its return value is not used. Only its effect on the list matters, and it runs
				// before the limit is applied.
				ListGetter.getElements(albums, 10);
				// Keeps at most the first 10. Favourite state is refreshed only for the albums
				// actually returned.
				final List<Album> limitedAlbums = ListUtil.getMaxNElements(albums, 10);
				albumFavouriteStateCache.updateFavouriteState(limitedAlbums);
				return limitedAlbums;
			}
		});
	}
	
	/**
	 * Search for albums by name.
	 * 
	 * @param name Album name to search for.
	 * @return Up to 20 album records that match the criteria, or empty list in case of any error.
	 */
	public List<Album> searchAlbumsByName(final String name)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Album>>()
		{
			
			@Override
			public List<Album> run()
			{
				List<Album> albums = getMusicCatalogue().searchReleases(name);
				// Limit here is 20, not 10. No favourite state is refreshed for these results.
				ListGetter.getElements(albums, 20);
				return ListUtil.getMaxNElements(albums, 20);
			}
		});
	}

	/**
	 * Gets 10 (at most) top tracks.
	 * 
	 * @return Up to 10 tracks or empty list in case of any error.
	 */
	public List<Track> getTopTracks()
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Track>>()
		{
			
			@Override
			public List<Track> run()
			{
				List<Track> tracks = getMusicCatalogue().getTopTracks();
				// Touches the artist of exactly the tracks the limit below keeps, e.g. 3 of 3 or
				// 10 of 25.
				for (int i = 0; i < Math.min(10, tracks.size()); ++i)
				{
					Track track = tracks.get(i);
					track.getArtist(); // prefetch artist of the track
				}
				final List<Track> limitedTracks = ListUtil.getMaxNElements(tracks, 10);
				trackFavouriteStateCache.updateFavouriteState(limitedTracks);
				return limitedTracks;
			}
		});
	}
	
	/**
	 * Gets 10 (at most) top artists.
	 * 
	 * @return Up to 10 artists or empty list in case of any error.
	 */
	public List<Artist> getTopArtists()
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Artist>>()
		{
			
			@Override
			public List<Artist> run()
			{
				List<Artist> artists = getMusicCatalogue().getTopArtists();
				ListGetter.getElements(artists, 10);
				final List<Artist> limitedArtists = ListUtil.getMaxNElements(artists, 10);
				artistFavouriteStateCache.updateFavouriteState(limitedArtists);
				return limitedArtists;
			}
		});
	}
	
	/**
	 * Gets up to N top tracks for given artist.
	 * 
	 * @param artist Artist object.
	 * @param count Max number of tracks to get.
	 * @param hasMore [OUT] Ref object which will contain true if there is more tracks to get
	 *        or false if that's all. May be {@code null} if information about more data is not necessary.
	 * @return List of tracks (not more than count but possibly less).
	 */
	public List<Track> getArtistTopTracks(final Artist artist, final int count, final Ref<Boolean> hasMore)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Track>>()
		{
			
			@Override
			public List<Track> run()
			{
				// hasMore may be null when the caller does not need to know about further tracks.
				List<Track> tracks = ListUtil.getMaxNLoadedElements(artist.getTopTracks(), count, hasMore);
				trackFavouriteStateCache.updateFavouriteState(tracks);
				return tracks;
			}
		});
	}
	
	/**
	 * Gets up to N top tracks for given artist.
	 * 
	 * @param artist Artist object.
	 * @param count Max number of tracks to get.
	 * @return List of tracks (not more than count but possibly less).
	 */
	public List<Track> getArtistTopTracks(final Artist artist, final int count)
	{
		return getArtistTopTracks(artist, count, null);
	}
	
	/**
	 * Gets up to N top tracks for an artist identified by ID.
	 * 
	 * @param artistId Artist ID.
	 * @param count Max number of tracks to get.
	 * @return List of tracks (not more than count but possibly less).
	 */
	public List<Track> getArtistTopTracks(final String artistId, final int count)
	{
		Artist artist = getArtistById(artistId);
		// An unknown artist ID gives an empty list, never null.
		return artist != null ? getArtistTopTracks(artist, count) : Collections.<Track>emptyList();
	}
	
	/**
	 * Gets all top tracks for an artist identified by ID.
	 * 
	 * @param artistId Artist ID.
	 * @return List of tracks.
	 */
	public List<Track> getArtistAllTopTracks(final String artistId)
	{
		// Integer.MAX_VALUE as the count means no limit.
		return getArtistTopTracks(artistId, Integer.MAX_VALUE); // all top tracks
	}
	
	/**
	 * Gets newest albums group for home page content.
	 * 
	 * @param count Max number of albums to get.
	 * @return Newest albums or empty list in case of any error.
	 */
	public List<Album> getFrontPageNewMusic(final int count)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Album>>()
		{
			
			@Override
			public List<Album> run()
			{
				List<Album> albums = getMusicCatalogue().getNewReleases();
				ListGetter.getElements(albums, count);
				final List<Album> limitedAlbums = ListUtil.getMaxNElements(albums, count);
				albumFavouriteStateCache.updateFavouriteState(limitedAlbums);
				return limitedAlbums;
			}
		});
	}
	
	/**
	 * Gets latest albums (all) by page.
	 * 
	 * @param pageNo Page number.
	 * @return Page with albums or empty list in case of any error.
	 */
	public List<Album> getAllNewMusicByPage(final int pageNo)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Album>>()
		{
			
			@Override
			public List<Album> run()
			{
				// Paging is done by ListUtil on the full new-releases list. pageNo is passed
				// through as given.
				List<Album> pageOfAlbums = ListUtil.getPageFromList(getMusicCatalogue().getNewReleases(), pageNo);
				albumFavouriteStateCache.updateFavouriteState(pageOfAlbums);
				return pageOfAlbums;
			}
		});
	}
	
	/**
	 * Gets album tracks list.
	 * 
	 * @param album Album.
	 * @return All tracks for given album.
	 */
	public List<Track> getAlbumTracks(final Album album)
	{
		return exceptionHandler.run(new ReturningRunnable<List<Track>>()
		{
			
			@Override
			public List<Track> run()
			{
				final List<Track> tracks = ListGetter.getElements(album.getTracks());
				trackFavouriteStateCache.updateFavouriteState(tracks);
				return tracks;
			}
		});
	}
	
	/**
	 * Gets top albums for artist.
	 * 
	 * @param artist Artist object.
	 * @param count Max number of albums to get.
	 * @return List of artist's albums (not more than count but possibly less).
	 */
	public List<Album> getArtistAlbums(final Artist artist, final int count)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Album>>()
		{
			
			@Override
			public List<Album> run()
			{
				final List<Album> albums = getArtistAlbums(artist);
				ListGetter.getElements(albums, count);
				final List<Album> artistAlbums = ListUtil.getMaxNElements(albums, count);
				albumFavouriteStateCache.updateFavouriteState(artistAlbums);
				return artistAlbums;
			}
		});
	}
	
	/**
	 * Gets artist's all albums by page.
	 * 
	 * @param artistId Artist ID.
	 * @param pageNo Page number.
	 * @return A page with albums or empty list in case of any error.
	 */
	public List<Album> getArtistAlbumsPage(final String artistId, final int pageNo)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Album>>()
		{
			
			@Override
			public List<Album> run()
			{
				// getArtistById returns null for an unknown ID. That null is passed on, and the
				// nested call runs inside its own handler.
				return getArtistAlbumsPage(getArtistById(artistId), pageNo);
			}
		});
	}
	
	/**
	 * Gets artist's all albums by page.
	 * 
	 * @param artist Artist object.
	 * @param pageNo Page number.
	 * @return A page with albums or empty list in case of any error.
	 */
	public List<Album> getArtistAlbumsPage(final Artist artist, final int pageNo)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Album>>()
		{
			
			@Override
			public List<Album> run()
			{
				return ListUtil.getPageFromList(getArtistAlbums(artist), pageNo);
			}
		});
	}
	
	/**
	 * Gets artist albums.
	 * 
	 * @param artist Artist.
	 * @return List of albums for given artist.
	 */
	private List<Album> getArtistAlbums(final Artist artist)
	{
		// Albums come first when the artist has any. Releases are used only when the artist has
		// neither albums nor singles. An artist with singles but no albums gets an empty list
		// here; those singles come from getArtistSingles.
		return artist.hasAlbums()
				? artist.getAlbums()
				: !artist.hasAlbums() && !artist.hasSingles()
						? artist.getReleases()
						: Collections.<Album>emptyList();
	}
	
	/**
	 * Gets top singles for artist.
	 * 
	 * @param artist Artist object.
	 * @param count Max number of singles to get.
	 * @return List of artist's singles (not more than count but possibly less).
	 */
	public List<Album> getArtistSingles(final Artist artist, final int count)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Album>>()
		{
			
			@Override
			public List<Album> run()
			{
				final List<Album> singles = artist.getSingles();
				ListGetter.getElements(singles, count);
				final List<Album> artistSingles = ListUtil.getMaxNElements(singles, count);
				albumFavouriteStateCache.updateFavouriteState(artistSingles);
				return artistSingles;
			}
		});
	}
	
	/**
	 * Gets artist's all singles by page.
	 * 
	 * @param artistId Artist ID.
	 * @param pageNo Page number.
	 * @return A page with singles or empty list in case of any error.
	 */
	public List<Album> getArtistSinglesPage(final String artistId, final int pageNo)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Album>>()
		{
			
			@Override
			public List<Album> run()
			{
				return getArtistSinglesPage(getArtistById(artistId), pageNo);
			}
		});
	}
	
	/**
	 * Gets artist's all singles by page.
	 * 
	 * @param artist Artist object.
	 * @param pageNo Page number.
	 * @return A page with singles or empty list in case of any error.
	 */
	public List<Album> getArtistSinglesPage(final Artist artist, final int pageNo)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Album>>()
		{
			
			@Override
			public List<Album> run()
			{
				return ListUtil.getPageFromList(artist.getSingles(), pageNo);
			}
		});
	}

	/**
	 * Gets top music genres to which the artist belongs
	 * 
	 * @param artist Artist object.
	 * @return List of artist's top genres (not more than 10).
	 */
	public List<MusicGenre> getArtistTopGenres(final Artist artist)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<MusicGenre>>()
		{

			@Override
			public List<MusicGenre> run()
			{
				// Only already-loaded genres are taken, capped at 10.
				return ListUtil.getMaxNLoadedElements(artist.getGenres(), 10);
			}
		});
	}

	/**
	 * Gets page with releases for given music genre.
	 * 
	 * @param musicGenre Music genre object.
	 * @param pageNo Page number.
	 * @return A page with albums or empty list in case of any error.
	 */
	public List<Album> getMusicByGenre(final MusicGenre musicGenre, final int pageNo)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Album>>()
		{
			
			@Override
			public List<Album> run()
			{
				return ListUtil.getPageFromList(musicGenre.getReleases(), pageNo);
			}
		});
	}
	
	/**
	 * Gets page with releases for given music genre.
	 * 
	 * @param musicGenreId Music genre ID
	 * @param pageNo Page number.
	 * @return A page with albums or empty list in case of any error.
	 */
	public List<Album> getMusicByGenre(final String musicGenreId, final int pageNo) {
    	return exceptionHandler.runList(new ReturningRunnable<List<Album>>() {

			@Override
			public List<Album> run() {
				MusicGenre musicGenre = getMusicGenreById(musicGenreId);
				// An unknown genre ID gives an empty page instead of reaching getReleases on null.
				return musicGenre != null ? ListUtil.getPageFromList(musicGenre.getReleases(), pageNo) : Collections.<Album>emptyList();
			}
		});
    }
	
	/**
	 * Gets page with releases for given year.
	 * 
	 * @param year Year.
	 * @param pageNo Page number.
	 * @return A page with albums or empty list in case of any error.
	 */
	public List<Album> getMusicByYear(final int year, final int pageNo)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Album>>()
		{
			
			@Override
			public List<Album> run()
			{
				List<Album> albums = ListUtil.getPageFromList(getMusicCatalogue().getReleasesByYear(year), pageNo);
				albumFavouriteStateCache.updateFavouriteState(albums);
				return albums;
			}
		});
	}
	
	/**
	 * Gets top similar albums.
	 * 
	 * @param album The album to get similar albums for.
	 * @param count Max number of albums to get.
	 * @return List of similar albums for given album (not more than count but possibly less)
	 *         or empty list in case of any error.
	 */
	public List<Album> getSimilarAlbums(final Album album, final int count)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Album>>()
		{
			
			@Override
			public List<Album> run()
			{
				final List<Album> similarAlbums = album.getRecommendReleases();
				ListGetter.getElements(similarAlbums, count);
				return ListUtil.getMaxNElements(similarAlbums, count);
			}
		});
	}
	
	/**
	 * Finds similar albums by page.
	 * 
	 * @param album Album which similar albums should be returned.
	 * @param pageNo Page number.
	 * @return Returns a list with albums or empty list in case of error.
	 */
	public List<Album> getSimilarAlbumsByPage(final Album album, final int pageNo)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Album>>()
		{
			
			@Override
			public List<Album> run()
			{
				final List<Album> similarAlbums = album.getRecommendReleases();
				return ListUtil.getPageFromList(similarAlbums, pageNo);
			}
		});
	}
	
	/**
	 * Searches for albums.
	 * 
	 * @param searchQuery Search phrase.
	 * @param pageNo Page number.
	 * @return A page with albums or empty list in case of any error.
	 */
	public List<Album> searchAlbums(final String searchQuery, final int pageNo)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Album>>()
		{
			
			@Override
			public List<Album> run()
			{
				List<Album> pageFromList;
				// TextUtils.isEmpty covers both null and "". Either one returns an empty page
				// without querying the catalogue.
				if (!TextUtils.isEmpty(searchQuery))
				{
					final List<Album> foundAlbums = getMusicCatalogue().searchReleases(searchQuery);
					pageFromList = ListUtil.getPageFromList(foundAlbums, pageNo);
					albumFavouriteStateCache.updateFavouriteState(pageFromList);
				}
				else
				{
					pageFromList = Collections.<Album>emptyList();
				}
				return pageFromList;
			}
		});
	}
	
	/**
	 * Gets top similar artists.
	 * 
	 * @param album The album to get similar artists for.
	 * @param count Max number of artists to get.
	 * @return List of similar artists for given album (not more than count but possibly less)
	 *         or empty list in case of any error.
	 */
	public List<Artist> getSimilarArtists(final Album album, final int count)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Artist>>()
		{
			
			@Override
			public List<Artist> run()
			{
				final List<Artist> similarArtists = album.getSimilarArtists();
				ListGetter.getElements(similarArtists, count);
				return ListUtil.getMaxNElements(similarArtists, count);
			}
		});
	}
	
	/**
	 * Finds similar artists by page.
	 * 
	 * @param album Album which similar artists should be returned.
	 * @param pageNo Page number.
	 * @return Returns a list with artists or empty list in case of error.
	 */
	public List<Artist> getSimilarArtistsByPage(final Album album, final int pageNo)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Artist>>()
		{
			
			@Override
			public List<Artist> run()
			{
				final List<Artist> similarArtists = album.getSimilarArtists();
				return ListUtil.getPageFromList(similarArtists, pageNo);
			}
		});
	}

	/**
	 * Searches for music artists.
	 * 
	 * @param searchQuery Search phrase.
	 * @param pageNo Page number.
	 * @return A page with artists or empty list in case of any error.
	 */
	public List<Artist> searchArtists(final String searchQuery, final int pageNo)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Artist>>()
		{
			
			@Override
			public List<Artist> run()
			{
				List<Artist> pageFromList;
				if (!TextUtils.isEmpty(searchQuery))
				{
					// Sorted by popularity before paging, so page N is always taken from the same
					// ordering.
					final List<Artist> foundArtists = getMusicCatalogue().searchArtists(searchQuery).sortBy(ContentSortOrder.POPULARITY);
					pageFromList = ListUtil.getPageFromList(foundArtists, pageNo);
					artistFavouriteStateCache.updateFavouriteState(pageFromList);
				}
				else
				{
					pageFromList = Collections.<Artist>emptyList();
				}
				return pageFromList;
			}
		});
	}
	
	/**
	 * Searches for music tracks.
	 * 
	 * @param searchQuery Search phrase.
	 * @param pageNo Page number.
	 * @return A page with tracks or empty list in case of any error.
	 */
	public List<Track> searchTracks(final String searchQuery, final int pageNo)
	{
		return exceptionHandler.runList(new ReturningRunnable<List<Track>>()
		{
			
			@Override
			public List<Track> run()
			{
				List<Track> pageFromList;
				if (!TextUtils.isEmpty(searchQuery))
				{
					final List<Track> foundTracks = getMusicCatalogue().searchTracks(searchQuery);
					pageFromList = ListUtil.getPageFromList(foundTracks, pageNo);
					trackFavouriteStateCache.updateFavouriteState(pageFromList);
				}
				else
				{
					pageFromList = Collections.<Track>emptyList();
				}
				return pageFromList;
			}
		});
	}
	
	/**
	 * Static, so the handler comes from its generated accessor rather than from the injected
	 * field. The fallback to the preview URL itself applies only when no redirection target is
	 * returned.
	 */
	public static String getPreviewUrl(final Track track) {
		// resolves the preview url's redirection target, falling back to the preview url itself
		
		return ExceptionHandler_.getInstance_(null).run(new ReturningRunnable<String>()
		{
			
			@Override
			public String run() throws Exception
			{
				String trackPreviewUrl = track.getPreviewUrl().getUrl();
				String targetUrl = PureMusicUrlUtil.getRedirectionTarget(trackPreviewUrl);
				if(targetUrl == null) {
					targetUrl = trackPreviewUrl;
				}
				return targetUrl;
			}
		});
	}
	
	/**
	 * Holds the genre list and an ID-to-genre map built once from it. If two genres share an ID,
	 * the later one in the list wins in the map. Both remain in the list.
	 */
	private static class AllMusicGenresCacheItem {
		List<MusicGenre> allMusicGenres;
		HashMap<String, MusicGenre> genresMap;
		
		public AllMusicGenresCacheItem(List<MusicGenre> allMusicGenres) {
			this.allMusicGenres = allMusicGenres;
			genresMap = new HashMap<String, MusicGenre>();
			for (MusicGenre musicGenre : allMusicGenres) {
				genresMap.put(musicGenre.getId(), musicGenre);
			}
		}
		
		public List<MusicGenre> getAllMusicGenres() {
			// Read-only view, so callers cannot change the cached list.
			return Collections.unmodifiableList(allMusicGenres);
		}
		
		public MusicGenre getMusicGenreById(String musicGenreId) {
			return genresMap.get(musicGenreId);
		}
	}
	
	/**
	 * Only the first character is touched. For example, "rock" becomes "Rock", "hip HOP" becomes
	 * "Hip HOP", and "80s pop" stays unchanged.
	 */
	public static class GenreNameTranslator {
		public static String getName(MusicGenre musicGenre){
			return capitalizeFirstLetter(musicGenre.getName());
		}
		
		public static String translate(String musicGenreName){
			return capitalizeFirstLetter(musicGenreName);
		}
		
		private static String capitalizeFirstLetter(String text) {
			// Null, empty, or text starting with a non-letter is returned as is.
			return text == null || text.isEmpty() || !Character.isLetter(text.charAt(0)) ? text 
					: Character.toUpperCase(text.charAt(0)) + text.substring(1);
		}
	}
}
