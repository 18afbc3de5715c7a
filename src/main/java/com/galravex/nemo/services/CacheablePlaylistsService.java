package com.galravex.nemo.services;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.Tracks;
import com.galravex.nemo.datamodel.offlinecache.AlbumWrapperImpl;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.datamodel.offlinecache.TrackCacheEntity;
import com.galravex.nemo.services.offlinecache.OfflineCacheService;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.services.util.PMListCopier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A playlist service that switches between Flow platform and the device
 * storage as a source to obtain playlists and tracks from.
 *
 */
@EBean(scope = Scope.Singleton)
public class CacheablePlaylistsService {

	@Bean
	protected OfflineCacheService cacheService;
	@Bean
	protected MusicService musicService;
	@Bean
	ExceptionHandler exceptionHandler;
	@Bean
	protected UserService userService;
	@Bean
	protected APIService apiService;
	@Bean
	protected FlowPlaylistsService flowPlaylistsService;

	/**
	 * Image variants per playlist ID, guarded by locking on this map itself. Entries are reused
	 * until replaced or removed when the playlist is updated.
	 */
	private final Map<String, List<List<Image>>> playlistIdToImageListMap = new HashMap<String, List<List<Image>>>();
	/**
	 * Track counts per playlist ID, guarded by locking on this map itself.
	 */
	private final Map<String, Integer> playlistIdToTracksCountMap = new HashMap<String, Integer>();

	/**
	 * Uses the offline cache when the API is unreachable or no user is logged in. Otherwise it
	 * uses Flow playlists annotated with cache state.
	 */
	public List<PlaylistCacheEntity> getPlaylists() {
		final List<PlaylistCacheEntity> result;
		// checking if there is an Internet connection, user is not logged in or
		// in offline mode
		if (!apiService.isAvailable() || !userService.isLoggedIn()) {
			result = cacheService.getOfflinePlaylists();
		} else {
			// getting playlists without throwing an exception
			result = cacheService.getPlaylistsCacheState(flowPlaylistsService.getPlaylistsNoExc());
		}
		return result;
	}

	public PlaylistCacheEntity getPlaylistById(final String playlistId) {
		final PlaylistCacheEntity result;
		// checking if there is an Internet connection
		if (!apiService.isAvailable() || !userService.isLoggedIn()) {
			result = cacheService.getOfflinePlaylist(playlistId);
		} else {
			final Playlist playlist = flowPlaylistsService.getPlaylistById(playlistId);
			if (playlist != null) {
				result = cacheService.getPlaylistCacheState(playlist);
			} else {
				// Falls back to the offline copy when Flow returns no playlist.
				result = cacheService.getOfflinePlaylist(playlistId);
			}
		}
		return result;
	}

	/**
	 * Returns the tracks of a playlist from Flow when available, otherwise from
	 * the offline cache. The Flow list is copied when {@code copy} is set.
	 */
	private List<Track> getTracksFromPlaylist(Playlist playlist, boolean copy) {
		final List<Track> result;
		// checking if there is an Internet connection, user is not logged in or
		// in offline mode
		if (!apiService.isAvailable() || !userService.isLoggedIn()) {
			// The offline tracks are copied into a new ArrayList, so the caller never holds the
			// cache's list.
			result = new ArrayList<Track>(
					cacheService.getOfflineTracksFromPlaylist(playlist.getPlaylistID(), false, false));
		} else {
			final List<Track> list = flowPlaylistsService.getTracksFromPlaylist(playlist);
			if (list != null) {
				// With copy false, Flow's own list is returned, so the caller must not modify it.
				result = copy ? PMListCopier.copy(list) : list;
			} else {
				result = new ArrayList<Track>(
						cacheService.getOfflineTracksFromPlaylist(playlist.getPlaylistID(), false, false));
			}
		}

		return result;
	}

	public List<TrackCacheEntity> getTracksCacheStateFromPlaylist(final Playlist playlist) {
		final List<TrackCacheEntity> result;
		if (!apiService.isAvailable() || !userService.isLoggedIn()) {
			// checking if there is an Internet connection, user is not logged
			// in
			// or in offline mode
			result = cacheService.getOfflineTracksFromPlaylist(playlist.getPlaylistID(), false, true);
		} else {

			final Tracks tracks = flowPlaylistsService.getTracksFromPlaylist(playlist);
			if (tracks != null) {
				// The Flow tracks are copied before the cache computes their state.
				result = cacheService.getTracksCacheState(PMListCopier.copy(tracks), playlist.getPlaylistID());
			} else {
				result = cacheService.getOfflineTracksFromPlaylist(playlist.getPlaylistID(), false, true);
			}
		}
		return result;
	}

	public List<Image> getImagesForAlbumOfCachablePlaylist(Album album) {
		final List<Image> result;
		if (album instanceof AlbumWrapperImpl && ((AlbumWrapperImpl) album).isOfflineCached()) {
			result = cacheService.getOfflineImagesForAlbum(album);
		} else {
			result = album.getImages();
		}
		return result;
	}

	/**
	 * Flow is renamed first; if it throws, the cache keeps the old name.
	 */
	public void renamePlaylist(PlaylistCacheEntity playlist, String newPlaylistName) throws Exception {
		flowPlaylistsService.renamePlaylist(playlist, newPlaylistName);
		cacheService.renamePlaylist(playlist, newPlaylistName);
	}

	/**
	 * The playlist is removed from Flow before the cache.
	 */
	public void deletePlaylist(PlaylistCacheEntity playlist) {
		flowPlaylistsService.deletePlaylist(playlist);
		cacheService.removePlaylistFromCache(playlist);
	}

	public void updatePlaylist(final PlaylistCacheEntity playlist, final List<Track> tracks) {
		flowPlaylistsService.updatePlaylist(playlist, tracks);
		cacheService.updatePlaylist(playlist, tracks);
		// Stores the new size so the count is not refetched. The cached image variants are dropped
		// so they are recomputed for the new tracks.
		playlistIdToTracksCountMap.put(playlist.getPlaylistID(), tracks.size());
		synchronized (playlistIdToImageListMap) {
			playlistIdToImageListMap.remove(playlist.getPlaylistID());
		}
	}

	public TrackCacheEntity getTrackCacheState(final TrackCacheEntity track) {
		// Runs through exceptionHandler, so what a failure returns depends on that handler.
		return exceptionHandler.run(new ReturningRunnable<TrackCacheEntity>() {
			@Override
			public TrackCacheEntity run() {
				// Lookup order: cache entry, then the wrapped Flow track, then a Flow lookup by
				// merchant ID. If all fail, the passed track itself is marked CACHE_STATE_NONE and
				// returned.
				TrackCacheEntity result = cacheService.getTrackCacheState(track, track.getPlaylistId());
				if (result == null) {
					if (track.hasWrappedObject()) {
						result = new TrackCacheEntity(track.getWrappedObject());
					} else {
						Track flowTrack = null;
						if (apiService.isAvailable()) {
							flowTrack = musicService.getTrackById(track.getMerchantTrackID());
						}
						if (flowTrack == null) {
							track.setCacheState(OfflineCacheState.CACHE_STATE_NONE);
							result = track;
						} else {
							result = new TrackCacheEntity(flowTrack);
						}
					}
				} else if (!result.hasWrappedObject() && apiService.isAvailable()) {
					Track flowTrack = null;
					if (apiService.isAvailable()) {
						flowTrack = musicService.getTrackById(track.getMerchantTrackID());
					}
					if (flowTrack != null) {
						result.setWrappedObject(flowTrack);
					}
				}
				return result;
			}
		});
	}

	/**
	 * Generates a list of up to four elements: a list of images for each
	 * distinct album that a playlist contains.
	 *
	 * @param playlist
	 *            The playlist
	 * @return A List containing up to four elements. Each element is a list of
	 *         images of an album. Albums are added in track order until four
	 *         are collected. Each album appears only in one element. If the
	 *         playlist doesn't contain any tracks null is returned.
	 */

	public List<List<Image>> getImageListVariantsForPlaylist(Playlist playlist) {
		List<List<Image>> result;
		// if it is already computed, return the list
		synchronized (playlistIdToImageListMap) {
			// Checked before fetching tracks, so a cached playlist costs no track request.
			result = playlistIdToImageListMap.get(playlist.getPlaylistID());
		}
		if (result == null) {
			// if it is not, compute the image list
			List<Track> tracks = getTracksFromPlaylist(playlist, false);
			result = getImageListVariantsForTracks(tracks, playlist.getPlaylistID());
		}
		return result;
	}


	public List<List<Image>> getImageListVariantsForTracks(List<? extends Track> tracks, String id) {
		List<List<Image>> result;
		// Null or empty input yields null, which is never stored, so it is recomputed on every
		// call.
		if (tracks == null || tracks.size() == 0) {
			result = null;
		} else {
			// The lock is held only for the lookup and the store, so two threads may both compute
			// and the later put wins.
			synchronized (playlistIdToImageListMap) {
				result = playlistIdToImageListMap.get(id);
			}
			if(result == null) {
				// compute up to four image list variants
				result = new ArrayList<List<Image>>(4);
				// Albums are deduplicated by merchant album ID. For example, albums A, A, B, C, B,
				// D, E give [A, B, C, D], and the loop stops after D.
				List<String> usedAlbumIds = new ArrayList<String>();

				for (int i = 0; i < tracks.size() && result.size() < 4; i++) {
					Track track = tracks.get(i);
					Album album = track.getAlbum();
					String albumId = album.getMerchantAlbumID();
					if(!usedAlbumIds.contains(albumId)) {
						usedAlbumIds.add(albumId);

						result.add(getImagesForAlbumOfCachablePlaylist(album));
					}
				}
				synchronized (playlistIdToImageListMap) {
					playlistIdToImageListMap.put(id, result);
				}

			}
		}
		return result;
	}

	public int getTrackCountForPlaylist(Playlist playlist) {
		int result;
		Integer value;
		synchronized (playlistIdToTracksCountMap) {
			value = playlistIdToTracksCountMap.get(playlist.getPlaylistID());
		}
		if (value != null){
			result = value.intValue();
		} else {
			value = playlist.getTrackCount();
			// A missing or zero count on the playlist falls back to fetching its tracks. That
			// result, even zero, is then cached.
			if (!playlist.hasTrackCount() || value.intValue() == 0) {
				List<Track> tracks = getTracksFromPlaylist(playlist, true);
				value = tracks.size();
			}

			synchronized (playlistIdToTracksCountMap) {
				playlistIdToTracksCountMap.put(playlist.getPlaylistID(), value);
			}
			result = value.intValue();
		}

		return result;
	}

	/**
	 * Only an already cached count is adjusted; for example, cached 10 with count -2 gives 8. With
	 * nothing cached, nothing changes, and the next read computes a fresh value.
	 */
	public void updatePlaylistTrackCountIfNeeded(Playlist playlist, int count) {
		synchronized (playlistIdToTracksCountMap) {
			Integer value = playlistIdToTracksCountMap.get(playlist.getPlaylistID());
			if(value != null) {
				playlistIdToTracksCountMap.put(playlist.getPlaylistID(), value.intValue() + count);
			}
		}


	}

}
