/*
 * Downloads whatever the offline cache still lacks on one background worker, playlist by playlist
 * and track by track, and reports start, finish and error to a mediator set with setMediator.
 * start runs the loop on BackgroundExecutor. cachePlaylist handles at most one pending track per
 * call. cacheTrack gets an offline streaming URL, hands it to AudioLibraryCacheService, blocks
 * until onEnded delivers the result, then fetches the track's images. stop raises a flag that the
 * stop checks turn into a StoppedException, which unwinds the loop and sets the running item back
 * to scheduled; isWorking and isStopRequested are shared between threads under workingLock.
 */
package com.galravex.nemo.services.offlinecache;

import android.content.Context;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.core.ConflictException;
import com.galravex.flow.client.flowsongs.StreamingUrl;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.datamodel.offlinecache.ImageCacheEntity;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.datamodel.offlinecache.TrackCacheEntity;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.ExceptionHandler;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.services.ReturningRunnable;
import com.galravex.nemo.services.audiolib.AudioLibraryCacheService;
import com.galravex.nemo.services.nowplaying.MediaPlayerException;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.util.concurrency.WaitForEventUtil;
import com.melsavia.android.util.concurrency.WaitForEventWithValueUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton scope gives one shared instance, so the working flag, the stop flag and the wait
 * helpers are shared by every caller.
 */
@EBean(scope = Scope.Singleton)
public class DataFetchService implements AudioLibraryCacheService.CacheServiceEventListener{
    private static final Logger logger = LoggerFactory.getLogger(DataFetchService.class);

    /**
     * Upper bound on passes per track in cacheTrack; each pass counts, whether it failed on the
     * URL, the file download or the images.
     */
    private static final int TRACK_RETRY_COUNT = 3;

    /**
     * Error codes passed to onDataFetchCompletedWithError; a DataFetchException carries one of
     * them, and any other exception is reported as ERROR_TYPE_GENERIC.
     */
    public static final int ERROR_TYPE_GENERIC = 0;
    public static final int ERROR_TYPE_NOT_ENOUGH_STORAGE = 1;
    public static final int ERROR_TYPE_NOT_AVAILABLE_DIR = 2;
    public static final int ERROR_TYPE_AUDIOLIBRARY_NOT_STARTED = 3;

    @RootContext
    Context context;

    @Bean
    MusicService musicService;

    @Bean
    OfflineStorageService offlineStorageService;

    @Bean
    OfflineCacheService offlineCacheService;

    @Bean
    ImageFetchService imageService;

    @Bean
    AudioLibraryCacheService audioLibraryCacheService;

    @Bean
    APIService apiService;

    @Bean
    ExceptionHandler exceptionHandler;

    @Bean
    OfflineCacheStatusService offlineCacheStatusService;

    /**
     * Set by start and cleared in the worker's finally block, always under workingLock, so a
     * second start while the worker runs returns early instead of launching another loop.
     */
    private Boolean isWorking = false;
    private final Object workingLock = new Object();
    /**
     * Cleared by each start call and raised by stop; the stop checks poll it between steps.
     */
    private Boolean isStopRequested = false;
    /**
     * Playlist the worker is on, kept so the catch blocks in start can set it back to scheduled;
     * only the worker's Runnable writes it.
     */
    private PlaylistCacheEntity currentPlaylist = null;

    /**
     * Created by stop before the flag is raised and signalled from the worker's finally block, so
     * stop can block until the worker exits; stop sets it back to null before returning.
     */
    private WaitForEventUtil waitForStopped;

    /**
     * Replaced for each download attempt in cacheTrack; onEnded fills it with the CacheResult, and
     * stop may release it without a value after its first timeout.
     */
    private WaitForEventWithValueUtil<AudioLibraryCacheService.CacheResult> waitForCacheEnded;

    /**
     * Must be set through setMediator before start, because the worker calls it without a null
     * check.
     */
    private DataFetchEventListener dataFetchManager;

    @AfterInject
    protected void afterInject() {
        // onEnded is what wakes cacheTrack after each download, so this registration has to happen
        // before any download starts.
        audioLibraryCacheService.addEventListener(this);
    }

    void setMediator(DataFetchEventListener mediator) {
        this.dataFetchManager = mediator;
    }

    /**
     * Launches the caching loop unless it already runs; with restartFailed the failed states are
     * reset before the first playlist is fetched.
     */
    void start(final boolean restartFailed) {
        // Clearing the flag first means a stop raised for an earlier run does not abort this one.
        setStopRequested(false);
        // Test and set under one lock, so two concurrent calls cannot both launch a worker.
        synchronized (workingLock) {
            if (isWorking) return;
            isWorking = true;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                logger.debug("start");
                boolean endedWithError = false;
                // Listener callbacks run on the worker thread, not on the caller's.
                dataFetchManager.onDataFetchStarted();
                try {
                    // Runs before any download: it may reschedule every cached entity or abort the
                    // run with ERROR_TYPE_NOT_AVAILABLE_DIR.
                    checkStorageCorrectness();
                    if (restartFailed) {
                        offlineCacheService.resetAllFailedStates();
                    }
                    currentPlaylist = offlineCacheService.getNotCachedPlaylist();
                    // Because cachePlaylist handles at most one track per call, this loop keeps
                    // asking for a not-cached playlist until none is returned; a stop between
                    // calls ends it through checkIfStopped.
                    while (currentPlaylist != null) {
                        cachePlaylist(currentPlaylist);
                        checkIfStopped("get next playlist");
                        currentPlaylist = offlineCacheService.getNotCachedPlaylist();
                    }
                } catch (StoppedException se) {
                    logger.debug("Stopped on {}", se.getMessage());
                    if (currentPlaylist != null) {
                        offlineCacheService.setPlaylistCacheState(currentPlaylist, OfflineCacheState.CACHE_STATE_SCHEDULED);
                    }
                    return;
                } catch (Exception e) {
                    logger.warn("DataFetchService ended with exception", e);
                    if (currentPlaylist != null) {
                        offlineCacheService.setPlaylistCacheState(currentPlaylist, OfflineCacheState.CACHE_STATE_SCHEDULED);
                    }
                    if (!isStopRequested()) {
                        endedWithError = true;
                        synchronized (workingLock) {
                            isWorking = false;
                        }
                        if (e instanceof DataFetchException) {
                            dataFetchManager.onDataFetchCompletedWithError(((DataFetchException) e).getFailReason());
                        }
                        else {
                            dataFetchManager.onDataFetchCompletedWithError(ERROR_TYPE_GENERIC);
                        }
                    }
                    return;
                } finally {
                    synchronized (workingLock) {
                        isWorking = false;
                    }
                    currentPlaylist = null;
                    if (waitForStopped != null) waitForStopped.notifyEvent();
                    if (!endedWithError) {
                        dataFetchManager.onDataFetchCompleted();
                    }
                    logger.debug("ended");
                }
            }
        });
    }

    /**
     * Marks the playlist running and caches one of its pending tracks; when none is pending, the
     * playlist is marked cached if no scheduled track is left, or failed if one is.
     */
    private void cachePlaylist(PlaylistCacheEntity playlist) throws MediaPlayerException, DataFetchException, StoppedException {
        if (playlist == null) {
            return;
        }
        String playlistId = playlist.getPlaylistID();
        logger.debug("Cache Playlist: {}  id: {}", playlist.getName(), playlistId);
        offlineCacheService.setPlaylistCacheState(playlist, OfflineCacheState.CACHE_STATE_RUNNING);
        checkIfStopped("playlist cache start");
        TrackCacheEntity track =  offlineCacheService.getNotCachedTrackForPlaylist(playlist);
        if (track != null) {
            cacheTrack(track, playlistId);
        }
        else {
            track =  offlineCacheService.getFirstScheduledTrackForPlaylist(playlist.getPlaylistID());
            if (track == null) {
                offlineCacheService.setPlaylistCacheState(playlist, OfflineCacheState.CACHE_STATE_CACHED);
            }
            else {
                offlineCacheService.setPlaylistFailedState(playlist);
            }
        }
    }

    /**
     * Downloads one track in up to TRACK_RETRY_COUNT passes: make sure an offline streaming URL is
     * present, ask AudioLibraryCacheService to download it, block until onEnded reports, then
     * fetch the images. A download that does not start, or lack of storage, ends the whole run
     * with a DataFetchException; other failures retry and, on the last pass, mark the track
     * failed.
     */
    private void cacheTrack(final TrackCacheEntity track, String playlistId) throws DataFetchException, MediaPlayerException, StoppedException {

        logger.debug("Cache Track: {}", track.getName());
        offlineCacheService.setTrackCacheState(playlistId, track, OfflineCacheState.CACHE_STATE_RUNNING);
        checkIfStoppedWithTrackRevert(playlistId, track, "start track file download");

        // Each pass clears needRetry and only a failure sets it again; with TRACK_RETRY_COUNT 3, a
        // URL that never resolves runs passes 1, 2 and 3, and pass 3 marks the track failed.
        boolean needRetry = true;
        int retryCount = 0;

        while (needRetry && retryCount < TRACK_RETRY_COUNT) {
            needRetry = false;
            retryCount++;

            if (!track.hasOfflineStreamingUrl()) {
                Track flowTrack = musicService.getTrackById(track.getMerchantTrackID());
                if (flowTrack != null) {
                    // A track with no streaming URL at all is preview only; it is reset to none at
                    // once, with no retry.
                    if (!flowTrack.hasStreamingUrl()) {
                        logger.debug("track is preview only, dont cache it");
                        offlineCacheService.setTrackCacheState(playlistId, track, OfflineCacheState.CACHE_STATE_NONE);
                        return;
                    } else if (!flowTrack.hasOfflineStreamingUrl()) {
                        if (retryCount >= TRACK_RETRY_COUNT) {
                            //stop trying to load this file
                            logger.debug("track is not available to offline streaming, dont cache it");
                            offlineCacheService.setTrackCacheState(playlistId, track, OfflineCacheState.CACHE_STATE_NONE);
                            return;
                        }
                    } else {
                        // Storing the URL on the entity means later passes skip this lookup and go
                        // straight to the download.
                        String streamingUrl = getOfflineStreamingUrl(flowTrack);
                        if (streamingUrl != null) {
                            track.setOfflineStreamingUrl(streamingUrl);
                            offlineCacheService.updateTracksOfflineStreamingUrl(streamingUrl, track);
                        }
                    }
                }
            }
            // Also reached when getTrackById returned null; each such pass tries to enable offline
            // streaming for the device before the next try.
            if (!track.hasOfflineStreamingUrl()) {
                checkIfStoppedWithTrackRevert(playlistId, track, "start track file download");
                needRetry = true;
                logger.debug("track not valid for download, retry {}", retryCount);
                setDeviceOfflineStatus();
                if (retryCount >= TRACK_RETRY_COUNT) {
                    offlineCacheService.setTrackFailedState(playlistId, track);
                }
                continue;
            }
            checkIfStoppedWithTrackRevert(playlistId, track, "start track file download after getOfflineStreamingUrl");
            // Created before cacheTrackUrl, so an onEnded that arrives at once already finds the
            // new object.
            waitForCacheEnded = new WaitForEventWithValueUtil<AudioLibraryCacheService.CacheResult>();
            // A false return means the download did not start: the track goes back to scheduled
            // and the run ends with ERROR_TYPE_AUDIOLIBRARY_NOT_STARTED.
            if (!audioLibraryCacheService.cacheTrackUrl(track.getOfflineStreamingUrl().getUrl())) {
                logger.debug("AudioLibrary didnt start cacheStart for 20s");
                offlineCacheService.setTrackCacheState(playlistId, track, OfflineCacheState.CACHE_STATE_SCHEDULED);
                throw new DataFetchException("Unable to download track", ERROR_TYPE_AUDIOLIBRARY_NOT_STARTED);
            }
            // Blocks the worker thread until onEnded or stop signals this object.
            waitForCacheEnded.waitForEvent();
            // A null value, such as after stop released the wait without a result, skips all
            // result handling.
            if (waitForCacheEnded.getValue() != null) {
                AudioLibraryCacheService.CacheResult result = waitForCacheEnded.getValue();
                // The track counts as cached only when the file and its pending images are
                // downloaded; an image failure retries the whole pass, file download included.
                if (result == AudioLibraryCacheService.CacheResult.DONE) {
                    if (cacheTrackImages(playlistId, track)) {
                        offlineCacheService.setTrackCacheState(playlistId, track, OfflineCacheState.CACHE_STATE_CACHED);
                    } else {
                        checkIfStoppedWithTrackRevert(playlistId, track, "track image download failed");
                        logger.debug("Unable to download track images, retry {}", retryCount);
                        needRetry = true;
                        if (retryCount >= TRACK_RETRY_COUNT) {
                            offlineCacheService.setTrackFailedState(playlistId, track);
                        }
                    }
                } else {
                    checkIfStoppedWithTrackRevert(playlistId, track, "track file download failed");
                    // Lack of storage is not retried: the track is rescheduled and the run ends
                    // with ERROR_TYPE_NOT_ENOUGH_STORAGE.
                    if (result == AudioLibraryCacheService.CacheResult.FAILEDWITHSTORAGE) {
                        offlineCacheService.setTrackCacheState(playlistId, track, OfflineCacheState.CACHE_STATE_SCHEDULED);
                        throw new DataFetchException("Unable to download track, not enough storage", ERROR_TYPE_NOT_ENOUGH_STORAGE);
                    }
                    logger.debug("Unable to download track, retry {}", retryCount);
                    needRetry = true;
                    setDeviceOfflineStatus();
                    if (retryCount >= TRACK_RETRY_COUNT) {
                        offlineCacheService.setTrackFailedState(playlistId, track);
                    }
                }
            }
        }
    }

    /**
     * Downloads each image the cache service lists as not cached, marking it cached on success;
     * returns false at the first IOException and true when every download succeeds, or when the
     * list is empty.
     */
    private boolean cacheTrackImages(String playlistId, final TrackCacheEntity track) throws StoppedException {
        checkIfStoppedWithTrackRevert(playlistId, track, "start track image download");
        List<ImageCacheEntity> images = offlineCacheService.getNotCachedImagesForTrack(track);
        for (ImageCacheEntity image : images) {
            try {
                checkIfStoppedWithTrackRevert(playlistId, track, "start next track image download");
                imageService.downloadImage(image.getOnlineUrl());
                offlineCacheService.setImageCacheState(image, OfflineCacheState.CACHE_STATE_CACHED);
                logger.debug("Downloaded image: {}", image.getOnlineUrl());
            } catch (IOException ex) {
                logger.warn("Image: {} cannot be cached. Reason {}", image.getOnlineUrl(), ex);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the URL of the track's offline streaming selector, or null when the track has none,
     * when exceptionHandler.run returns no selector, or when the selector has no URL.
     */
    public String getOfflineStreamingUrl(final Track track) {
        String targetStreamingUrl = null;
        logger.debug("Track: {}  Getting offline streaming URL.", track.getName());
        if (track.hasOfflineStreamingUrl()) {
            StreamingUrl selector = exceptionHandler.run(new ReturningRunnable<StreamingUrl>() {
                @Override
                public StreamingUrl run() throws Exception {
                    return track.getOfflineStreamingUrl();
                }
            });
            if (selector!= null && selector.hasUrl()) {
                String streamingUrl = selector.getUrl();
                if (streamingUrl != null) {
                    targetStreamingUrl = streamingUrl;
                    logger.debug("    targetOfflineStreamingUrl:{}", targetStreamingUrl);
                }
            }
        }
        return targetStreamingUrl;
    }

    /**
     * Called from another thread: raises the stop flag, cancels the current download and waits for
     * the worker's finally block. After the first timeout (5000) it releases the wait in
     * cacheTrack itself and waits once more (2000); it returns after that whether or not the
     * worker has exited.
     */
    void stop() {
        if (isWorking()) {
            logger.debug("stop requested");
            // Created before the flag is raised, so the worker's finally block finds it when it
            // exits.
            waitForStopped = new WaitForEventUtil();
            setStopRequested(true);
            audioLibraryCacheService.stopDownload();
            try {
                waitForStopped.waitForEvent(5000);
            }
            catch (TimeoutException e) {
                logger.warn("Wait for dataFetchService stop timeout", e);
                if (waitForCacheEnded != null) waitForCacheEnded.notifyEvent();
                try {
                    waitForStopped.waitForEvent(2000);
                } catch (TimeoutException e1) {
                    logger.warn("Wait for dataFetchService stop second timeout");
                }
            }
            // A worker that exits after this point finds null and skips the notify.
            waitForStopped = null;
            logger.debug("stopped");
        }
    }

    private void checkIfStopped(String msg) throws StoppedException {
        if (isStopRequested()) {
            throw new StoppedException(msg);
        }
    }

    /**
     * Also sets the track back to scheduled before throwing, so a stopped track is not left in the
     * running state.
     */
    private void checkIfStoppedWithTrackRevert(String playlistId, TrackCacheEntity track, String msg) throws StoppedException {
        if (isStopRequested()) {
            offlineCacheService.setTrackCacheState(playlistId, track, OfflineCacheState.CACHE_STATE_SCHEDULED);
            throw new StoppedException(msg);
        }
    }

    private void setStopRequested(boolean value) {
        synchronized (workingLock) {
            isStopRequested = value;
        }
    }

    private boolean isStopRequested() {
        synchronized (workingLock) {
            return isStopRequested;
        }
    }

    /**
     * Passes the cached track count to the storage check: an empty storage reschedules every
     * cached entity so it is downloaded again, while disabled external storage aborts with
     * ERROR_TYPE_NOT_AVAILABLE_DIR.
     */
    private void checkStorageCorrectness() throws DataFetchException {
        long cachedTracksCount = offlineCacheService.getCachedTracksCount();
        logger.debug("Cached tracks count: {}", cachedTracksCount);
        OfflineStorageService.StorageState storageState = offlineStorageService.checkStorage((int) cachedTracksCount);
        if (storageState == OfflineStorageService.StorageState.ERROR_EMPTY_STORAGE) {
            logger.debug("Clear all cached entities");
            offlineCacheService.markAllCachedEntitiesAsScheduled();
        } else if (storageState == OfflineStorageService.StorageState.ERROR_EXTERNAL_DISABLED) {
            throw new DataFetchException("External storage is not available", ERROR_TYPE_NOT_AVAILABLE_DIR);
        }
    }

    @Override
    public void onProgressChanged(int percent) {

    }

    @Override
    public void onEnded(AudioLibraryCacheService.CacheResult result) {
        logger.debug("onEnded: result: {}", result);
        if (waitForCacheEnded != null) waitForCacheEnded.notifyEvent(result);
    }

    public boolean isWorking() {
        synchronized (workingLock) {
            return isWorking;
        }
    }

    /**
     * Every run that start launches ends with exactly one of the two completion calls, whether it
     * finishes, stops or fails.
     */
    public interface DataFetchEventListener {
        void onDataFetchStarted();
        void onDataFetchCompleted();
        void onDataFetchCompletedWithError(int errorType);
    }

    /**
     * Carries an ERROR_TYPE code so start can report the reason; the one-argument constructor uses
     * ERROR_TYPE_GENERIC.
     */
    private class DataFetchException extends Exception
    {
        private int failReason;

        public DataFetchException(String detailMessage) {
            this(detailMessage, ERROR_TYPE_GENERIC);
        }

        public DataFetchException(String detailMessage, int failReason) {
            super(detailMessage);
            this.failReason = failReason;
        }

        public int getFailReason() {
            return failReason;
        }
    }

    /**
     * Thrown by the stop checks to unwind to start; its message names the step where the stop was
     * seen.
     */
    private class StoppedException extends Exception
    {
        public StoppedException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Both declared failures are logged and swallowed, so the retry loop in cacheTrack continues
     * either way.
     */
    private void setDeviceOfflineStatus() {
        try {
            offlineCacheStatusService.enableOfflineStreamingForDevice();
        } catch (ConflictException e) {
            logger.warn("ConflictException occurred, while trying to enable offline streaming for device", e);
        } catch (OfflineCacheStatusService.OfflineCacheNotAccessibleForDeviceException e) {
            logger.warn("OfflineCacheNotAccessibleForDeviceException occurred, while trying to enable offline streaming for device", e);
        }
    }
}
