/*
 * Keeps a local database of playlists, tracks and album images chosen for offline playback, and
 * the files behind them, in step with what the app shows. Read methods wrap fresh server objects
 * in stored cache entities. While the offline cache is disabled they return bare wrappers or empty
 * lists, and while it is in quarantine they override the stored states. Write and update methods
 * save rows in the SCHEDULED state and then wake the single CacheItemsChangedEventListener so a
 * downloader can pick work through getNotCachedPlaylist and getNotCachedTrackForPlaylist. Every
 * state change goes through setTrackCacheState or setPlaylistCacheState, which write one column
 * and notify the registered CacheStateChangedEventListeners.
 */
package com.galravex.nemo.services.offlinecache;

import android.content.Context;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.core.ConflictException;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.Tracks;
import com.galravex.nemo.datamodel.offlinecache.ImageCacheEntity;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntityWithTracksCount;
import com.galravex.nemo.datamodel.offlinecache.TrackCacheEntity;
import com.galravex.nemo.services.ApplicationService_;
import com.galravex.nemo.services.ExceptionHandler;
import com.galravex.nemo.services.ReturningRunnable;
import com.galravex.nemo.services.audiolib.CryptoLib;
import com.galravex.nemo.services.offlinecache.dao.BaseDao;
import com.galravex.nemo.services.offlinecache.dao.ImageDao;
import com.galravex.nemo.services.offlinecache.dao.PlaylistDao;
import com.galravex.nemo.services.offlinecache.dao.TrackDao;
import com.galravex.nemo.services.offlinecache.dao.UserDao;
import com.galravex.nemo.services.util.FileUtil;
import com.galravex.nemo.services.util.PMListCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service to read and write data in offline cache
 */
@EBean(scope = Scope.Singleton)
public class OfflineCacheService implements OfflineCacheStatusService.StatusChangedEventListener {
    private final static Logger logger = LoggerFactory.getLogger(OfflineCacheService.class);

    /**
     * Used only to reach ApplicationService_, which reports whether CryptoLib is ready before any
     * encrypted track file path is built.
     */
    @RootContext
    Context context;

    @Bean
    ExceptionHandler exceptionHandler;

    @Bean
    UserDao userDao;

    @Bean
    PlaylistDao playlistDao;

    @Bean
    TrackDao trackDao;

    @Bean
    ImageDao imageDao;

    @Bean
    OfflineStorageService offlineStorageService;

    /**
     * Supplies the enabled and quarantine flags and the maximum track count, and is also the
     * source of the status events this class handles after afterInject registers it.
     */
    @Bean
    OfflineCacheStatusService offlineCacheStatusService;

    // 5 minutes
    private static final int FAILED_TRACK_FREEZE_TIME = 300000;



    /** event listeners **/
    final Set<CacheStateChangedEventListener> eventListeners = new HashSet<CacheStateChangedEventListener>();

    /**
     * Observers of per-item state changes; a set of them is kept in eventListeners and each is
     * called in turn by the notifyListenersAbout methods.
     */
    public interface CacheStateChangedEventListener {
        /**
         * Called then the cache state for playlist changes
         *
         * @param playlistId
         * @param cacheState
         */
        void onPlaylistCacheStateChanged(String playlistId, OfflineCacheState cacheState);

        /**
         * Called then the cache state for track changes
         *
         * @param playlistId
         * @param cacheState
         */
        void onTrackCacheStateChanged(String playlistId, String merchantTrackId, OfflineCacheState cacheState);

    }

    /**
     * A single observer, held in dataFetchRequestedEventListener, that is told when download work
     * appears and when a bulk removal starts and ends.
     */
    public interface CacheItemsChangedEventListener {
        /**
         * Called when new playlist or track is scheduled to download
         * that will start the download service if not already started
         */
        void onNewScheduledItemsAdded();


        /**
         * Called before deleting cached items database
         */
        void onStartCachedItemRemove();


        /**
         * Called after deleting cached items database
         */
        void onAfterCachedItemRemove();
    }

    /**
     * Runs once the injected beans are set; registering here is what routes cache-clear requests
     * and the end of quarantine into onOfflineCacheClearRequested and onQuarantineEnded.
     */
    @AfterInject
    public void afterInject() {
        offlineCacheStatusService.addEventListener(this);
    }

    /***********************************************************
     *
     * READ DATA FROM CACHE
     *
     ***********************************************************/


    /**
     * Get cache state for each playlist in list.
     *
     * @param playlists List of {@link com.galravex.flow.client.flowsongs.Playlist} that are checked for cache state
     * @return List of {@link com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity}
     */
    public List<PlaylistCacheEntity> getPlaylistsCacheState(final List<Playlist> playlists) {
        // Produces one entity per input playlist, in input order, so callers can match results to
        // their list by position.
        return exceptionHandler.runList(new ReturningRunnable<List<PlaylistCacheEntity>>() {
            @Override
            public List<PlaylistCacheEntity> run() {
                List<PlaylistCacheEntity> entities = PMListCreator.newArrayList(playlists);
                for (Playlist playlist : playlists) {

                    // The enabled flag is checked again for each playlist; when it is off the
                    // playlist gets a new wrapper with no stored state and the database is not
                    // read.
                    if (!offlineCacheStatusService.isOfflineCacheEnabled()) {
                        entities.add(new PlaylistCacheEntity(playlist));
                        continue;
                    }

                    // A stored row supplies the cache state, and setWrappedObject attaches the
                    // fresh server playlist so current display data is used with it.
                    PlaylistCacheEntity cachedEntity = playlistDao.findById(playlist.getPlaylistID());
                    if (cachedEntity == null) {
                        cachedEntity = new PlaylistCacheEntity(playlist);
                    } else {
                        cachedEntity.setWrappedObject(playlist);
                    }
                    entities.add(cachedEntity);

                }

                return entities;
            }
        });
    }

    public PlaylistCacheEntity getPlaylistCacheState(final Playlist playlist) {
        // Works like getPlaylistsCacheState for one playlist, and also returns null when the
        // playlist is null.
        return exceptionHandler.run(new ReturningRunnable<PlaylistCacheEntity>() {
            @Override
            public PlaylistCacheEntity run() {


                PlaylistCacheEntity cachedEntity;
                if (playlist == null) {
                    cachedEntity = null;
                } else {
                    if (!offlineCacheStatusService.isOfflineCacheEnabled()) {
                        cachedEntity = new PlaylistCacheEntity(playlist);
                    } else {
                        cachedEntity = playlistDao.findById(playlist.getPlaylistID());
                        if (cachedEntity == null) {
                            cachedEntity = new PlaylistCacheEntity(playlist);
                        } else {
                            cachedEntity.setWrappedObject(playlist);
                        }
                    }
                }

                return cachedEntity;
            }
        });
    }

    /**
     * Get cache state for each track in list.
     *
     * @param tracks
     * @return
     */
    public List<TrackCacheEntity> getTracksCacheState(final List<Track> tracks, final String playlistId) {
        // Returns one entity per input track, in input order; a track with no stored row for this
        // playlist gets a plain wrapper.
        return exceptionHandler.runList(new ReturningRunnable<List<TrackCacheEntity>>() {
            @Override
            public List<TrackCacheEntity> run() {
                List<TrackCacheEntity> result = new ArrayList<TrackCacheEntity>();
                if (!offlineCacheStatusService.isOfflineCacheEnabled()) {
                    for (Track track : tracks) {
                        result.add(new TrackCacheEntity(track));
                    }
                } else {
                    // read them from database
                    List<TrackCacheEntity> cacheEntities = trackDao.findAllForPlaylist(playlistId);
                    // This runs before matching, so any cached track whose file is missing is
                    // already reset to SCHEDULED when the entities are returned.
                    boolean startDataFetchService = checkIfFilesExist(cacheEntities, playlistId);

                    for (Track track : tracks) {
                        boolean isInCache = false;
                        for (TrackCacheEntity cacheEntity : cacheEntities) {
                            // Matches on merchant track id alone, unlike indexOfTrackInList, which
                            // also compares the merchant id; the first stored row that matches is
                            // used.
                            if (cacheEntity.getMerchantTrackID().equals(track.getMerchantTrackID())) {
                                // copy wrapped track
                                cacheEntity.setWrappedObject(track);
                                result.add(cacheEntity);
                                isInCache = true;
                                break;
                            }
                        }

                        if (!isInCache) {
                            result.add(new TrackCacheEntity(track));
                        }
                    }

                    // The downloader is also woken when external storage is in an error state,
                    // even if no missing file was found.
                    if (startDataFetchService || offlineStorageService.externalStorageIsInErrorState()) {
                        notifyListenersAboutNewScheduledItems();
                    }
                }

                return result;
            }
        });
    }

    /**
     * Get cache state for one track in playlist.
     *
     * @param track
     * @return
     */
    public TrackCacheEntity getTrackCacheState(final Track track, final String playlistId) {
        // Returns null when the cache is disabled or the track has no row for this playlist,
        // rather than a plain wrapper.
        return exceptionHandler.run(new ReturningRunnable<TrackCacheEntity>() {
            @Override
            public TrackCacheEntity run() {

                TrackCacheEntity cacheEntity;
                if (!offlineCacheStatusService.isOfflineCacheEnabled()) {
                    cacheEntity = null;
                } else {
                    cacheEntity = trackDao.findFirstForPlaylistAndTrackId(playlistId, track.getMerchantTrackID());
                    if (cacheEntity == null) {
                        cacheEntity = null;
                    } else if (track instanceof TrackCacheEntity) {
                        cacheEntity.setWrappedObject(((TrackCacheEntity)track).getWrappedObject());
                    } else {
                        cacheEntity.setWrappedObject(track);
                    }
                }
                return cacheEntity;
            }
        });
    }

    /**
     * Get all playlists in cache database.
     *
     * @return
     */
    public List<PlaylistCacheEntity> getOfflinePlaylists() {
        // Rows come back sorted by the PLAYLIST_NAME column in ascending order.
        return exceptionHandler.runList(new ReturningRunnable<List<PlaylistCacheEntity>>() {
            @Override
            public List<PlaylistCacheEntity> run() {

                List<PlaylistCacheEntity> entities;
                if (!offlineCacheStatusService.isOfflineCacheEnabled()) {
                    entities = new ArrayList<PlaylistCacheEntity>();
                } else {
                    entities = playlistDao.findAll(BaseDao.SortOrder.asc("PLAYLIST_NAME"));

                    // Quarantine changes only the returned objects; the stored states are not
                    // written here.
                    if (offlineCacheStatusService.isInQuarantine()) {
                        // overwrite state
                        for (PlaylistCacheEntity entity : entities) {
                            entity.setCacheState(OfflineCacheState.CACHE_STATE_QUARANTINE);
                        }
                    }
                }
                return entities;
            }
        });
    }

    /**
     * Get all playlists in cache database that are in progress.
     *
     * @return List of {@link com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity} that are in
     * CACHE_STATE_RUNNING or CACHE_STATE_SCHEDULED state
     */
    public List<PlaylistCacheEntity> getScheduledPlaylists() {
        // The RUNNING playlist, if any, is put at index 0, so the active download comes before the
        // queued ones. Example: with scheduled A and B and running C, the result is C, A, B.
        return exceptionHandler.runList(new ReturningRunnable<List<PlaylistCacheEntity>>() {
            @Override
            public List<PlaylistCacheEntity> run() {

                List<PlaylistCacheEntity> scheduledPlaylists = playlistDao.findAllByCacheState(OfflineCacheState.CACHE_STATE_SCHEDULED);
                PlaylistCacheEntity playlist = playlistDao.findFirstByCacheState(OfflineCacheState.CACHE_STATE_RUNNING);
                if (playlist != null) {
                    scheduledPlaylists.add(0, playlist);
                }

                return scheduledPlaylists;
            }
        });
    }


    /**
     * Get one playlist from cache database.
     *
     * @param playlistId
     * @return
     */
    public PlaylistCacheEntity getOfflinePlaylist(String playlistId) {
        // Unlike the other readers, this does not check the enabled flag and is not run through
        // exceptionHandler.
        PlaylistCacheEntity playlistCacheEntity = playlistDao.findById(playlistId);
        // The quarantine override is applied only to a found row; a missing id still returns null.
        if (offlineCacheStatusService.isInQuarantine() && playlistCacheEntity != null) {
            playlistCacheEntity.setCacheState(OfflineCacheState.CACHE_STATE_QUARANTINE);
        }

        return playlistCacheEntity;
    }


    /**
     * Gets offline tracks from database for playlist id
     *
     * @param playlistId
     * @param cachedOnly - if true then found tracks will have state CACHE_STATE_CACHED
     * @param validateStorage - if true then this method will check if files for tracks really exist
     * @return
     */
    public List<TrackCacheEntity> getOfflineTracksFromPlaylist(final String playlistId, final boolean cachedOnly, final boolean validateStorage) {
        // An empty list comes back when the cache is disabled, whatever the flags are.
        return exceptionHandler.runList(new ReturningRunnable<List<TrackCacheEntity>>() {
            @Override
            public List<TrackCacheEntity> run() {

                List<TrackCacheEntity> cacheEntities;
                if (!offlineCacheStatusService.isOfflineCacheEnabled()) {
                    cacheEntities = new ArrayList<TrackCacheEntity>();
                } else {
                    // A null state means the lookup is not narrowed by state, so every stored
                    // track of the playlist is returned.
                    cacheEntities = trackDao.findAllForPlaylistAndCacheState(playlistId, cachedOnly ? OfflineCacheState.CACHE_STATE_CACHED : null);

                    if (offlineCacheStatusService.isInQuarantine()) {
                        // overwrite states
                        for (TrackCacheEntity cacheEntity : cacheEntities) {
                            cacheEntity.setCacheState(OfflineCacheState.CACHE_STATE_QUARANTINE);
                        }
                    }

                    // The file check only looks at CACHED tracks. Because it runs after the
                    // quarantine override, it finds nothing to reset while quarantine is on.
                    if (validateStorage) {
                        boolean startDataFetchService = checkIfFilesExist(cacheEntities, playlistId);

                        if (startDataFetchService || offlineStorageService.externalStorageIsInErrorState()) {
                            notifyListenersAboutNewScheduledItems();
                        }
                    }
                }

                return cacheEntities;
            }
        });
    }


    /**
     * Get images that are cached for album
     *
     * @param album
     * @return
     */
    public List<Image> getOfflineImagesForAlbum(final Album album) {
        // Only CACHED images are returned, and each URL is rewritten to point at the local file
        // derived from the image's online URL.
        return exceptionHandler.runList(new ReturningRunnable<List<Image>>() {
            @Override
            public List<Image> run() {

                List<ImageCacheEntity> offlineimages = imageDao.findAllForAlbumAndCacheState(album, OfflineCacheState.CACHE_STATE_CACHED);

                List<Image> images = new ArrayList<Image>(offlineimages.size());
                for (ImageCacheEntity image : offlineimages) {
                    image.setUrl(ImageFileCacheHelper.getLocalFileUrl(image.getOnlineUrl()));
                    images.add(image);
                }

                // Clearing the source list does not affect the returned list, which holds the same
                // entity objects in its own ArrayList.
                offlineimages.clear();
                return images;
            }
        });
    }

    /**
     * Get images for album from online url.
     * Used in that case that files are not ready
     *
     * @param album
     * @return
     */
    public List<Image> getOnlineImagesForAlbum(final Album album) {
        // Passing null as the state returns the album's images whatever their state, with each URL
        // set back to the online address; used when local files are not ready.
        return exceptionHandler.runList(new ReturningRunnable<List<Image>>() {
            @Override
            public List<Image> run() {

                List<ImageCacheEntity> offlineimages = imageDao.findAllForAlbumAndCacheState(album, null);

                List<Image> images = new ArrayList<Image>(offlineimages.size());
                for (ImageCacheEntity image : offlineimages) {
                    image.setUrl(image.getOnlineUrl());
                    images.add(image);
                }

                offlineimages.clear();
                return images;
            }
        });
    }

    /***********************************************************
     *
     * WRITE DATA TO CACHE
     *
     ***********************************************************/


    /**
     * Save playlist and all tracks in cache database
     *
     * @param playlistEntity
     * @param tracks
     * @throws ConflictException
     */
    public void addPlaylistToCache(final PlaylistCacheEntity playlistEntity, final List<TrackCacheEntity> tracks) throws ConflictException, OfflineCacheStatusService.OfflineCacheNotAccessibleForDeviceException {

        // Runs first, so if the device cannot use offline caching its exception leaves the
        // database and listeners untouched.
        offlineCacheStatusService.enableOfflineStreamingForDevice();

        // The state is set and announced before the rows are saved, so listeners may see SCHEDULED
        // before the transaction commits.
        playlistEntity.setCacheState(OfflineCacheState.CACHE_STATE_SCHEDULED);

        notifyListenersAboutOnPlaylistChanged(playlistEntity.getPlaylistID(), OfflineCacheState.CACHE_STATE_SCHEDULED);

        exceptionHandler.run(new Runnable() {
            @Override
            public void run() {

                try {
                    // Runs the playlist row and all track rows in one transaction:
                    // commitTransaction is reached only if every save succeeds, and endTransaction
                    // in finally always closes it.
                    playlistDao.getDatabaseHelper().beginTransaction();

                    playlistDao.save(playlistEntity);
                    logger.debug("Saved playlist {}", playlistEntity.getPlaylistID());

                    // save all tracks
                    for (int i = 0; i < tracks.size(); i++) {
                        Track track = tracks.get(i);
                        // The list index becomes the order; addTrack stores it as index plus one,
                        // so the first track gets order 1.
                        addTrack(i, track, playlistEntity.getPlaylistID());
                    }

                    playlistDao.getDatabaseHelper().commitTransaction();
                } finally {
                    playlistDao.getDatabaseHelper().endTransaction();
                }
                // Sent after the transaction closes, so a downloader woken here reads the
                // committed rows.
                notifyListenersAboutNewScheduledItems();
            }
        });

    }


    /**
     * Add one track to playlist in cache database
     *
     * @param playlist
     * @param track
     */
    public void addTrackToPlaylist(final Playlist playlist, final Track track) {
        exceptionHandler.run(new Runnable() {
            @Override
            public void run() {
                // The playlist must already be offline: a null playlist or one in state NONE makes
                // this a no-op.
                PlaylistCacheEntity playlistCacheEntity = getPlaylistCacheState(playlist);
                if (playlistCacheEntity == null || playlistCacheEntity.getCacheState() == OfflineCacheState.CACHE_STATE_NONE) {
                    return;
                }

                // find number of last track in playlist
                List<TrackCacheEntity> tracks = trackDao.findAllForPlaylist(playlist.getPlaylistID());
                int maxOrder = 0;
                if (tracks.size() > 0) {
                    // The new order is taken from the last element of the list DAO returns; with
                    // an empty list it stays 0, which addTrack stores as 1.
                    maxOrder = tracks.get(tracks.size() - 1).getOrderNum() + 1;
                }

                // A track already present (same merchant id and merchant track id) is not added
                // again, and then no state change or notification occurs.
                if (indexOfTrackInList(tracks, track) < 0) {
                    addTrack(maxOrder, track, playlist.getPlaylistID());

                    setPlaylistCacheState(playlistCacheEntity, OfflineCacheState.CACHE_STATE_SCHEDULED);

                    notifyListenersAboutNewScheduledItems();
                }
            }
        });

    }


    /**
     * Add all tracks from album to playlist in cache database.
     * Already existing tracks will not be added again
     *
     * @param playlist
     * @param albumTracks
     */

    public void addTracksToPlaylist(final Playlist playlist, final Tracks albumTracks) {
        exceptionHandler.run(new Runnable() {
            @Override
            public void run() {
                // Has the same precondition as addTrackToPlaylist: the playlist must be cached in
                // some state other than NONE.
                PlaylistCacheEntity playlistCacheEntity = getPlaylistCacheState(playlist);
                if (playlistCacheEntity == null || playlistCacheEntity.getCacheState() == OfflineCacheState.CACHE_STATE_NONE) {
                    return;
                }

                // find number of last track in playlist
                List<TrackCacheEntity> tracks = trackDao.findAllForPlaylist(playlist.getPlaylistID());
                int maxOrder = 0;
                if (tracks.size() > 0) {
                    maxOrder = tracks.get(tracks.size() - 1).getOrderNum() + 1;
                }

                // Each added track takes the next order number, and the playlist is rescheduled
                // only if at least one track was actually added.
                boolean startDownloadService = false;
                for (Track track : albumTracks) {
                    if (indexOfTrackInList(tracks, track) < 0) {
                        addTrack(maxOrder, track, playlist.getPlaylistID());
                        startDownloadService = true;
                        maxOrder++;
                    }
                }

                if (startDownloadService) {
                    setPlaylistCacheState(playlistCacheEntity, OfflineCacheState.CACHE_STATE_SCHEDULED);

                    notifyListenersAboutNewScheduledItems();
                }
            }
        });
    }

    /***********************************************************
     *
     * UPDATE DATA FROM CACHE
     *
     ***********************************************************/



    /**
     * Try to update playlist and tracks in cache database.
     *
     * @param playlist
     * @param tracks
     */
    public void updatePlaylist(final Playlist playlist, final List<Track> tracks) {
        exceptionHandler.run(new Runnable() {
            @Override
            public void run() {

                final String playlistId = playlist.getPlaylistID();

                // Looks the playlist up by id, so in quarantine the returned object carries the
                // QUARANTINE state in memory; only a missing row or state NONE stops the update.
                PlaylistCacheEntity playlistCacheEntity = getOfflinePlaylist(playlistId);
                if (playlistCacheEntity == null || playlistCacheEntity.getCacheState() == OfflineCacheState.CACHE_STATE_NONE) {
                    return;
                }

                // The first pass removes every stored track that the refreshed list no longer
                // contains, by merchant id and merchant track id, together with its unshared files
                // and images.
                List<TrackCacheEntity> cachedTracks = trackDao.findAllForPlaylist(playlistId);

                // remove tracks that are not in new data
                for (TrackCacheEntity cachedTrack : cachedTracks) {

                    boolean found = false;
                    for (Track track : tracks) {
                        if (track.getMerchantID().equals(cachedTrack.getMerchantID())
                                && track.getMerchantTrackID().equals(cachedTrack.getMerchantTrackID())) {

                            // If OfflineStreamingUrl is present but missing from the refreshed tracks
                            // then delete files but only for flow tracks
                            if(!track.hasOfflineStreamingUrl()
                                    && cachedTrack.hasOfflineStreamingUrl()){
                                logger.debug("OfflineStreamingUrl for flow track has been removed. Track will be removed from cache");
                                // A track that is still listed but has lost its offline streaming
                                // URL counts as not found, so it is removed just like a dropped
                                // track.
                                found = false;
                            } else {
                                found = true;
                            }

                            break;
                        }
                    }

                    if (!found) {
                        // remove track
                        removeTrackFileAndImages(cachedTrack, playlistId);
                        trackDao.remove(cachedTrack);
                    }
                }

                // update other tracks
                cachedTracks = trackDao.findAllForPlaylist(playlistId);
                boolean startDownloadService = false;

                for (int i = 0; i < tracks.size(); i++) {
                    Track track = tracks.get(i);
                    // The second pass walks the refreshed list in order: known tracks get their
                    // position rewritten, and new ones are inserted at that position.
                    int indexOfTrack = indexOfTrackInList(cachedTracks, track);
                    // Example: a known track at index 2 of the refreshed list gets TRACK_ORDERNUM
                    // 3, the same value addTrack would give a new track at index 2.
                    if (indexOfTrack >= 0) {
                        // update new order
                        TrackCacheEntity cachedTrack = cachedTracks.get(indexOfTrack);
                        // Stored like addTrack does for new tracks: index i as order i + 1.
                        trackDao.updateField("TRACK_ORDERNUM", i + 1, cachedTrack);

                    } else if(track.hasStreamingUrl() && track.hasOfflineStreamingUrl()) {
                        // new track -> add
                        logger.debug("New track found with valid streaming and " +
                                "offlinestreaming url -> add to cache");
                        // A new track is cached only if it has both an online and an offline
                        // streaming URL; any other new track is skipped.
                        addTrack(i, track, playlistId);
                        startDownloadService = true;
                    }

                }

                // The stored update id is refreshed on every run, even when no track changed.
                playlistDao.updateField("PLAYLIST_UPDATE_ID", playlist.getUpdateID(), playlistCacheEntity);

                // try to update playlist name with new one
                renamePlaylist(playlistCacheEntity, playlist.getName());

                // Rescheduling and waking the downloader happen only when a new track was
                // inserted; removals and reorders alone do not trigger them.
                if (startDownloadService) {
                    setPlaylistCacheState(playlistCacheEntity, OfflineCacheState.CACHE_STATE_SCHEDULED);

                    notifyListenersAboutNewScheduledItems();
                }

            }
        });
    }

    /**
     * Writes only the PLAYLIST_NAME column and leaves playlists in state NONE unchanged.
     */
    public void renamePlaylist(final PlaylistCacheEntity playlist, final String newPlaylistName) {
        exceptionHandler.run(new Runnable() {
            @Override
            public void run() {
                if (playlist.getCacheState() != OfflineCacheState.CACHE_STATE_NONE) {
                    playlistDao.updateField("PLAYLIST_NAME", newPlaylistName, playlist);
                }
            }
        });
    }


    /***********************************************************
     *
     * REMOVE DATA FROM CACHE
     *
     ***********************************************************/



    /**
     * Remove all files for playlist and update database
     *
     * @param playlistEntity
     */
    public void removePlaylistFromCache(final PlaylistCacheEntity playlistEntity) {

        // A null entity is ignored, so no listener events are sent.
        if(playlistEntity == null) {
            return;
        }

        // The state is captured before the work runs because setPlaylistCacheState later changes
        // it to NONE.
        final OfflineCacheState prevPlaylistCacheState = playlistEntity.getCacheState();
        exceptionHandler.run(new Runnable() {
            @Override
            public void run() {
                // The start-removal event is sent only when this playlist was downloading, while
                // the end-removal event below is always sent.
                if (prevPlaylistCacheState == OfflineCacheState.CACHE_STATE_RUNNING) {
                    notifyListenersAboutStartRemove();
                }
                try {
                    // The playlist row, its track rows and the track notifications are all handled
                    // inside one transaction, which endTransaction closes even if a step throws.
                    playlistDao.getDatabaseHelper().beginTransaction();

                    playlistDao.remove(playlistEntity);

                    // Tracks are loaded before removeAllByPlaylistId so their ids are still known
                    // for the file cleanup and the per-track NONE events.
                    List<TrackCacheEntity> tracks = trackDao.findAllForPlaylist(playlistEntity.getPlaylistID());
                    for (TrackCacheEntity track : tracks) {
                        // File cleanup catches its own exceptions, so a failed delete does not
                        // stop the transaction from committing.
                        removeTrackFileAndImages(track, playlistEntity.getPlaylistID());
                    }

                    trackDao.removeAllByPlaylistId(playlistEntity.getPlaylistID());

                    for (TrackCacheEntity track : tracks) {
                        notifyListenersAboutOnTrackChanged(playlistEntity.getPlaylistID(), track.getMerchantTrackID(), OfflineCacheState.CACHE_STATE_NONE);
                    }
                    // Sets the in-memory state to NONE and notifies playlist listeners; the
                    // database write targets a row already removed above.
                    setPlaylistCacheState(playlistEntity, OfflineCacheState.CACHE_STATE_NONE);

                    playlistDao.getDatabaseHelper().commitTransaction();
                } finally {
                    playlistDao.getDatabaseHelper().endTransaction();
                }

                logger.debug("Notify listeners about end of removing playlist");
                notifyListenersAboutEndRemove();
            }
        });

    }


    /***********************************************************
     *
     * RESOLVE CACHE STATE ASSOCIATIONS BETWEEN IMAGES/TRACKS AND PLAYLIST
     *
     ***********************************************************/


    /**
     * Remove track file and album images that are not used in another playlist
     *
     * @param playlistId
     */
    private void removeTrackFileAndImages(TrackCacheEntity track, String playlistId) {
        // Every exception is caught and only logged, so callers inside transactions keep going
        // when a file cannot be removed.
        try{

            // Album images are shared across playlists by album id, so they are deleted only when
            // no track in another playlist uses the same album.
            if (!trackDao.existsWithSameAlbumInAnotherPlaylist(playlistId, track.getAlbumMerchantAlbumId())) {

                List<ImageCacheEntity> offlineimages = imageDao.findAllForAlbumAndCacheState(track.getAlbum(), OfflineCacheState.CACHE_STATE_CACHED);
                for (ImageCacheEntity image : offlineimages) {
                    FileUtil.deleteFile(ImageFileCacheHelper.getLocalFilePath(image.getOnlineUrl()));
                }
                imageDao.removeAllByAlbumId(track.getAlbumMerchantAlbumId());
            }

            // The encrypted track file is deleted only if the track has an offline URL, no other
            // playlist holds the same track, and CryptoLib is ready to build the file path.
            if (track.hasOfflineStreamingUrl() &&
                    !trackDao.existsInAnotherPlaylist(playlistId, track.getMerchantTrackID()) &&
                    ApplicationService_.getInstance_(context).isCryptoLibInitialized()) {
                FileUtil.deleteFile(CryptoLib.getFilePath(track.getOfflineStreamingUrl().getUrl(), true, false));
            }

        }catch (Exception e){
            logger.warn("Could not clean up files after track remove");
        }
    }


    /**
     * Identity is the pair of merchant id and merchant track id; returns the first matching index,
     * or -1 when none matches, including for an empty list.
     */
    private int indexOfTrackInList(List<TrackCacheEntity> cachedTracks, Track track) {
        for (int i = 0; i < cachedTracks.size(); i++) {
            TrackCacheEntity cachedTrack = cachedTracks.get(i);

            if (cachedTrack.getMerchantID().equals(track.getMerchantID())
                    && cachedTrack.getMerchantTrackID().equals(track.getMerchantTrackID())) {
                return i;
            }
        }

        return -1;
    }



    /***********************************************************
     *
     * SOME HELPER FUNCTIONS
     *
     ***********************************************************/


    private void addTrack(int order, Track track, String playlistId) {
        // add new track cache entity and mark state as SCHEDULED
        TrackCacheEntity trackEntity = new TrackCacheEntity(track);

        // The album and artist names and ids are copied onto the entity so later lookups and image
        // cleanup can work from the row without the server album.
        Album trackAlbum = track.getAlbum();
        trackEntity.setAlbumName(trackAlbum.getName());
        trackEntity.setArtistName(track.getArtist().getName());
        trackEntity.setAlbumMerchantId(trackAlbum.getMerchantID());
        trackEntity.setAlbumMerchantAlbumId(trackAlbum.getMerchantAlbumID());

        // Stored order is one-based: order 0 becomes 1.
        trackEntity.setOrderNum(order + 1);
        trackEntity.setPlaylistId(playlistId);
        // Tracks without a streaming url get CACHE_STATE_NONE,
        // so they are never scheduled for download.
        trackEntity.setCacheState(
                    track.hasStreamingUrl()?
                    OfflineCacheState.CACHE_STATE_SCHEDULED :
                    OfflineCacheState.CACHE_STATE_NONE);

        // A fail date of 0 lies before any cutoff of now minus FAILED_TRACK_FREEZE_TIME, so a new
        // row is not held back as recently failed.
        trackEntity.setLastDownloadFailDate(0L);
        trackDao.save(trackEntity);

        // Images are queued after the track row is saved.
        addTrackImages(track, track.getAlbum());

        logger.debug("Saved track {}", track.getMerchantTrackID());
    }


    private void addTrackImages(Track track, Album trackAlbum) {
        // Image rows are created only once per album, keyed by merchant id and merchant album id;
        // a null album adds no images.
        if (trackAlbum != null &&
                !imageDao.existsByAlbumMerchantsIds(trackAlbum.getMerchantID(), trackAlbum.getMerchantAlbumID())) {

            for (Image albumImage : track.getAlbum().getImages()) {
                ImageCacheEntity image = new ImageCacheEntity();
                image.setOnlineUrl(albumImage.getUrl());
                image.setWidth(albumImage.getWidth());
                image.setHeight(albumImage.getHeight());
                image.setMerchantId(trackAlbum.getMerchantID());
                image.setAlbumMerchantId(trackAlbum.getMerchantAlbumID());
                // Each image is saved as SCHEDULED so the downloader fetches it later; the online
                // URL is kept as its key for the local file path.
                image.setCacheState(OfflineCacheState.CACHE_STATE_SCHEDULED);

                imageDao.save(image);

            }
        }
    }


    /**
     * Check if file for track with Cached state exists
     *
     * @param cacheEntities
     * @return return true if some track is mark as cached but has no file
     */
    private boolean checkIfFilesExist(List<TrackCacheEntity> cacheEntities, String playlistId) {
        // The check is skipped entirely, returning false, when external storage is in an error
        // state or CryptoLib is not ready, because then the file path cannot be trusted or built.
        boolean startDataFetchService = false;
        if (!offlineStorageService.externalStorageIsInErrorState() && ApplicationService_.getInstance_(context).isCryptoLibInitialized()) {
            for (TrackCacheEntity cacheEntity : cacheEntities) {
                // check if files really exists and are not removed manually
                if (cacheEntity.getCacheState() == OfflineCacheState.CACHE_STATE_CACHED && cacheEntity.hasOfflineStreamingUrl()) {
                    // Only CACHED tracks with an offline URL are checked; the path comes from that
                    // URL in the same way removeTrackFileAndImages builds it.
                    File trackFile = new File(CryptoLib.getFilePath(cacheEntity.getOfflineStreamingUrl().getUrl(), true, false));
                    if (!trackFile.exists()) {
                        logger.debug("File for track {} doesnt exist {}", cacheEntity.getName(), trackFile.getAbsolutePath());
                        // mark track and its playlist as SCHEDULED so that the missing track is downloaded again
                        setTrackCacheState(playlistId, cacheEntity, OfflineCacheState.CACHE_STATE_SCHEDULED);
                        // The playlist is updated by id with a direct column write, so playlist
                        // listeners are not notified of this change.
                        playlistDao.updateField("PLAYLIST_CACHE_STATE", OfflineCacheState.CACHE_STATE_SCHEDULED.toString(), playlistId);
                        startDataFetchService = true;
                    }
                }
            }
        }
        return startDataFetchService;
    }


    /**
     * Returns playlist in database with number of cached and total tracks inside
     *
     * @param cacheEntity
     * @return
     */
    public PlaylistCacheEntityWithTracksCount getPlaylistWithTrackCount(final PlaylistCacheEntity cacheEntity) {
        // Counts all tracks (null state) and the CACHED ones separately, so callers can show
        // progress such as 12 of 20.
        return exceptionHandler.run(new ReturningRunnable<PlaylistCacheEntityWithTracksCount>() {
            @Override
            public PlaylistCacheEntityWithTracksCount run() throws Exception {
                PlaylistCacheEntityWithTracksCount playlistWithTracks = new PlaylistCacheEntityWithTracksCount(cacheEntity);

                final String playlistId = cacheEntity.getPlaylistID();
                playlistWithTracks.totalTracksCount = (int)trackDao.countTracks(playlistId, null);
                playlistWithTracks.cachedTracksCount = (int)trackDao.countTracks(playlistId, OfflineCacheState.CACHE_STATE_CACHED);

                // Images come from the album of the first stored track of any state, using online
                // URLs, and stay unset when the playlist has no tracks.
                Track firstTrack = trackDao.findFirstForPlaylistAndCacheState(playlistId, null);

                if(firstTrack != null) {
                    playlistWithTracks.images = getOnlineImagesForAlbum(firstTrack.getAlbum());
                }

                return playlistWithTracks;
            }
        });
    }


    /**
     * @param tracks
     * @return True if there is more slots left for tracks
     */
    public boolean canDownloadMoreTracks(final List<TrackCacheEntity> tracks) {
        // Counts stored tracks across all playlists and states, then adds the candidates. Example:
        // 980 stored plus 20 new gives 1000, which passes only when the maximum is at least 1000.
        long tracksCount = exceptionHandler.run(new ReturningRunnable<Long>() {
            public Long run() {
                return trackDao.countTracks(null, null);
            }
        } );

        tracksCount += tracks.size();
        logger.debug("Tracks count: {}", tracksCount);

        return tracksCount <= offlineCacheStatusService.getOfflineMaxTrackCount();
    }

    /**
     * @param tracks
     * @return True if any track in list has a streaming url
     */
    public boolean canDownloadAnyTracksFromList(final List<TrackCacheEntity> tracks) {
        // Stops at the first track with a streaming URL; an empty list returns false.
        return exceptionHandler.run(new ReturningRunnable<Boolean>() {
            public Boolean run() {
                boolean hasTrackswithStreamingUrl = false;
                for(int i = 0;i< tracks.size(); i++ ){
                    if(tracks.get(i).hasStreamingUrl()) {
                        hasTrackswithStreamingUrl = true;
                        break;
                    }
                }
                return hasTrackswithStreamingUrl;
            }
        });
    }



    /**
     * Check if there are any playlists that are scheduled but failed recently
     * @return true if there are some failed scheduled playlists found
     */
    public boolean hasRecentlyFailedTracks() {
        // The window used here is twice the freeze time: 300000 times 2 is 600000 ms, so the
        // cutoff is ten minutes before now.
        long maxFailDate = new Date().getTime() - FAILED_TRACK_FREEZE_TIME*2;
        return playlistDao.findFirstScheduledAndFailed(maxFailDate) != null;
    }


    /**
     * Reset last failed date for all tracks and playlists
     */
    public void resetAllFailedStates() {
        // Clears fail dates for playlists before tracks; the two calls are independent DAO updates
        // with no shared transaction.
        playlistDao.resetLastFailedDates();
        trackDao.resetLastFailedDates();
    }


    /**
     * A no-op when the state is unchanged; otherwise it updates memory, the column and listeners,
     * and a move to NONE also deletes the track row after the listeners are told.
     */
    public void setTrackCacheState(String playlistId, TrackCacheEntity track, OfflineCacheState state) {
        if (track.getCacheState() != state) {
            track.setCacheState(state);
            trackDao.updateField("TRACK_CACHE_STATE",
                    state.toString(), track);

            notifyListenersAboutOnTrackChanged(playlistId, track.getMerchantTrackID(), state);

            if (state == OfflineCacheState.CACHE_STATE_NONE) {
                trackDao.remove(track);
            }
        }
    }


    /**
     * The fail date is written even when the track is already SCHEDULED, in which case no listener
     * event follows.
     */
    protected void setTrackFailedState(String playlistId, TrackCacheEntity track) {

        // set last failed date
        trackDao.updateField("TRACK_LAST_FAIL_DATE",
                new Date().getTime(), track);

        // set to scheduled state
        setTrackCacheState(playlistId, track, OfflineCacheState.CACHE_STATE_SCHEDULED);
    }


    /**
     * A no-op when the state is unchanged; otherwise it writes the PLAYLIST_CACHE_STATE column and
     * notifies playlist listeners.
     */
    public void setPlaylistCacheState(PlaylistCacheEntity playlist, OfflineCacheState state) {
        if (playlist.getCacheState() != state) {
            playlist.setCacheState(state);
            playlistDao.updateField("PLAYLIST_CACHE_STATE",
                    state.toString(), playlist);

            notifyListenersAboutOnPlaylistChanged(playlist.getPlaylistID(), state);
        }
    }


    /**
     * Unlike the track and playlist setters, this sends no listener event.
     */
    public void setImageCacheState(ImageCacheEntity image, OfflineCacheState state){
        if (image.getCacheState() != state) {
            image.setCacheState(state);
            imageDao.updateField("PLAYLIST_CACHE_STATE",
                    state.toString(), image);
        }
    }

    /**
     * Records the current time as the fail date, so getNotCachedPlaylist skips this playlist until
     * FAILED_TRACK_FREEZE_TIME has passed, and puts it back to SCHEDULED.
     */
    protected void setPlaylistFailedState(PlaylistCacheEntity playlist) {
        playlistDao.updateField("PLAYLIST_LAST_FAIL_DATE",
                new Date().getTime(), playlist);

        // set to scheduled state
        setPlaylistCacheState(playlist, OfflineCacheState.CACHE_STATE_SCHEDULED);
    }


    /**
     * Looks images up by the album ids stored on the track row, returning only those still
     * SCHEDULED.
     */
    protected List<ImageCacheEntity> getNotCachedImagesForTrack(TrackCacheEntity track) {
        return imageDao.findAllForAlbumAndCacheState(track.getAlbumMerchantId(), track.getAlbumMerchantAlbumId(), OfflineCacheState.CACHE_STATE_SCHEDULED);
    }


    /**
     * A track already RUNNING is returned first so an interrupted download resumes before new work
     * starts.
     */
    protected TrackCacheEntity getNotCachedTrackForPlaylist(PlaylistCacheEntity playlist) {
        TrackCacheEntity track = trackDao.findFirstForPlaylistAndCacheState(playlist.getPlaylistID(), OfflineCacheState.CACHE_STATE_RUNNING);

        if (track == null) {
            // load tracks scheduled for download either in running or scheduled playlist and last fail date older
            // then FAILED_TRACK_FREEZE_TIME
            track = trackDao.findFirstScheduledAndNotFailed(playlist, new Date().getTime() - FAILED_TRACK_FREEZE_TIME);
        }
        if (track != null) logger.debug("found track to cache: {}", track.getMerchantTrackID());
        return track;
    }


    public PlaylistCacheEntity getNotCachedPlaylist() {
        // Follows the same order as getNotCachedTrackForPlaylist: a RUNNING playlist first, then a
        // SCHEDULED one outside the freeze window.
        PlaylistCacheEntity playlist = playlistDao.findFirstByCacheState(OfflineCacheState.CACHE_STATE_RUNNING);
        if (playlist == null) {
            // load playlists scheduled for download and last fail date older
            // then FAILED_TRACK_FREEZE_TIME
            playlist = playlistDao.findFirstScheduledAndNotFailed(new Date().getTime() - FAILED_TRACK_FREEZE_TIME);
        }
        if (playlist != null) logger.debug("found playlist to cache: {}", playlist.getPlaylistID());

        return playlist;
    }



    /**
     * Mark cached images, tracks and playlists as CACHE_STATE_SCHEDULED.
     */
    public void markAllCachedEntitiesAsScheduled() {
        // Resets images, then tracks, then playlists, so the downloader can go through every
        // entity again.
        imageDao.markAllAsScheduled();
        trackDao.markAllAsScheduled();
        playlistDao.markAllAsScheduled();
    }




    /**
     * Update OfflineStreamingUrl for track
     *
     * @param streamingUrl the new OfflineStreamingUrl url
     * @param track the track to update
     */
    public void updateTracksOfflineStreamingUrl(String streamingUrl, TrackCacheEntity track) {
        // Only the stored column changes; the entity object passed in keeps its old URL.
        trackDao.updateField("TRACK_URL", streamingUrl, track);
    }


    /**
     * @return  count of all cached tracks
     */
    public long getCachedTracksCount() {
        // Counts CACHED tracks across all playlists (a null playlist id).
        return trackDao.countTracks(null, OfflineCacheState.CACHE_STATE_CACHED);
    }

    /**
     * Get first scheduled track from a playlist
     *
     * @param playlistID id of the playlist
     * @return the first scheduled track for that playlist
     */
    public TrackCacheEntity getFirstScheduledTrackForPlaylist(String playlistID) {
        // Returns the track the DAO finds first among this playlist's SCHEDULED tracks, or
        // whatever it returns when none exist.
        return trackDao.findFirstForPlaylistAndCacheState(playlistID, OfflineCacheState.CACHE_STATE_SCHEDULED);
    }

    /**
     * Clear all data from database
     */
    public void clearOfflineCacheDatabase() {
        logger.debug("clear offline cache database");
        // Both lists are read before the database is recreated so their ids are still available
        // for the NONE events sent afterwards.
        List<TrackCacheEntity> tracks = trackDao.findAll(null);
        List<PlaylistCacheEntity> playlists = playlistDao.findAll(null);

        // Files and database are wiped only when at least one playlist exists; the track and
        // playlist events below are sent either way.
        if(!playlists.isEmpty()) {
            // Notify for start of removing cache items.
            notifyListenersAboutStartRemove();

            // Clear cache files
            offlineStorageService.deleteCacheDirs();

            // Delete the database
            playlistDao.getDatabaseHelper().recreateDatabase();

            notifyListenersAboutEndRemove();

        }

        // Listeners hear about tracks first and playlists second, each with state NONE.
        for (TrackCacheEntity track : tracks) {
            notifyListenersAboutOnTrackChanged(track.getPlaylistId(), track.getMerchantTrackID(), OfflineCacheState.CACHE_STATE_NONE);
        }

        for (PlaylistCacheEntity playlist : playlists) {
            notifyListenersAboutOnPlaylistChanged(playlist.getPlaylistID(), OfflineCacheState.CACHE_STATE_NONE);
        }

    }



    /***********************************************************
     *
     * EVENT LISTENERS FOR CACHE STATUS CHANGES
     *
     ***********************************************************/

    @Override
    public void onOfflineCacheEnabledChanged(boolean isOfflineCacheEnabled) {
        // Do nothing here
    }

    /**
     * Triggered through the registration made in afterInject; the clear runs on the caller's
     * thread.
     */
    @Override
    public void onOfflineCacheClearRequested() {
        // Clear of offline cache was requested -> delete database
        clearOfflineCacheDatabase();
    }

    /**
     * Rows were never rewritten during quarantine, so resending the stored playlist states lets
     * listeners replace the QUARANTINE state they were shown.
     */
    @Override
    public void onQuarantineEnded() {
        logger.debug("Quarantine ended -> notify about all cache items state change");
        List<PlaylistCacheEntity> playlists = playlistDao.findAll(null);
        for (PlaylistCacheEntity playlist : playlists) {
            notifyListenersAboutOnPlaylistChanged(playlist.getPlaylistID(), playlist.getCacheState());
        }

        List<TrackCacheEntity> tracks = trackDao.findAll(null);
        for (TrackCacheEntity track : tracks) {
            // give cache NONE state to tracks to draw them as they will be in normal state after switching back UI to Flow mode
            notifyListenersAboutOnTrackChanged(track.getPlaylistId(), track.getMerchantTrackID(), OfflineCacheState.CACHE_STATE_NONE);
        }
    }


    /***********************************************************
     *
     * EVENT LISTENERS FOR CACHE STATE CHANGED EVENT
     *
     ***********************************************************/


    CacheItemsChangedEventListener dataFetchRequestedEventListener;

    /**
     * Holds one listener; a new call replaces the old one, and passing null silences all three
     * notifications.
     */
    public void setCacheItemsChangedEventListener(CacheItemsChangedEventListener listener) {
        dataFetchRequestedEventListener = listener;
    }

    private void notifyListenersAboutNewScheduledItems() {
        // Each notifier returns quietly when no listener is set.
        if (dataFetchRequestedEventListener != null) {
            dataFetchRequestedEventListener.onNewScheduledItemsAdded();
        }
    }

    private void notifyListenersAboutStartRemove() {
        if (dataFetchRequestedEventListener != null) {
            dataFetchRequestedEventListener.onStartCachedItemRemove();
        }
    }

    private void notifyListenersAboutEndRemove() {
        if (dataFetchRequestedEventListener != null) {
            dataFetchRequestedEventListener.onAfterCachedItemRemove();
        }
    }

    public boolean hasOfflineContent() {
        // True only when the cache is enabled and the playlist count with a null field filter is
        // above zero.
        return offlineCacheStatusService.isOfflineCacheEnabled() && playlistDao.countByFields(null) > 0;
    }


    public void addEventListener(CacheStateChangedEventListener eventListener) {
        // Access to the set is synchronized on the set itself, so adding and removing from other
        // threads is serialized with notification snapshots; a HashSet ignores duplicate adds.
        synchronized (eventListeners) {
            eventListeners.add(eventListener);
        }
    }

    public void removeEventListener(CacheStateChangedEventListener eventListener) {
        synchronized (eventListeners) {
            eventListeners.remove(eventListener);
        }
    }

    /**
     * Notifiers iterate a snapshot, so a listener that adds or removes listeners during a callback
     * does not disturb the loop in progress.
     */
    private List<CacheStateChangedEventListener> copyEventListeners() {
        synchronized (eventListeners) {
            return new ArrayList<CacheStateChangedEventListener>(eventListeners);
        }
    }

    private void notifyListenersAboutOnPlaylistChanged(String playlistID, OfflineCacheState cacheState) {
        for (CacheStateChangedEventListener listener : copyEventListeners()) {

            // A listener that throws is logged, and the remaining listeners are still called.
            try {
                listener.onPlaylistCacheStateChanged(playlistID, cacheState);
            } catch (Exception e) {
                logger.error("Exception in listener of onPlaylistCacheStateChanged.", e);
            }
        }
    }

    private void notifyListenersAboutOnTrackChanged(String playlistID, String trackMerchantId, OfflineCacheState cacheState) {
        for (CacheStateChangedEventListener listener : copyEventListeners()) {
            // Uses the same snapshot-and-catch pattern as the playlist notifier, so one faulty
            // listener cannot stop the track events for the others.
            try {
                listener.onTrackCacheStateChanged(playlistID, trackMerchantId, cacheState);
            } catch (Exception e) {
                logger.error("Exception in listener of onTrackCacheStateChanged.", e);
            }
        }
    }



}
