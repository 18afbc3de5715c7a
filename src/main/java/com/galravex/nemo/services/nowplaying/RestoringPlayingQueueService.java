/*
 * Rebuilds the playing queue from two SharedPreferences values, a saved container string and a
 * playing index, and tells registered listeners once it succeeds. restore moves a three-value
 * state from NOT_RESTORED to RESTORING under a lock and parses the saved string into a
 * ContainerInfo. getMediaItemList then picks a lookup by container type and turns the fetched
 * content into a MediaItem list. A non-empty list goes, with the saved index, to the PlayingQueue
 * given through setPlayingQueue, so that setter must run before restore whenever a queue was
 * saved. An empty or unresolved result resets the state, which lets a later restore call try
 * again.
 */
package com.galravex.nemo.services.nowplaying;

import android.content.Context;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.datamodel.localcontent.FSTrack;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.CacheablePlaylistsService;
import com.galravex.nemo.services.LiveRadioService;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.services.OnDemandService;
import com.galravex.nemo.services.PureSoundsService;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.services.localcontent.FSContentService;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.LRMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaServerTrackMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.ODEpisodeMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackCacheEntityMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PSMediaItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for restoring playing queue from SharedPreferences
 */
@EBean(scope = Scope.Singleton)
public class RestoringPlayingQueueService {

    private static final Logger logger = LoggerFactory.getLogger(RestoringPlayingQueueService.class);

    @RootContext
    protected Context context;

    @Bean
    protected LiveRadioService liveRadioService;

    @Bean
    protected FSContentService fsContentService;

    @Bean
    protected PureSoundsService pureSoundsService;

    @Bean
    protected MediaServersCollection mediaServers;

    @Bean
    protected APIService apiService;

    @Bean
    protected OnDemandService onDemandService;

    @Bean
    protected MusicService musicService;

    @Bean
    protected CacheablePlaylistsService cacheablePlaylistsService;

    @Bean
    protected LocalContentService localContentService;

    /**
     * Guards only the check-and-set of restoringState in restore, so two concurrent callers cannot
     * both start restoring.
     */
    private final Object restorePlayQueueLock = new Object();
    /**
     * Locked on itself. As a HashSet it keeps one entry for a listener registered twice, so that
     * listener is notified once.
     */
    private final Set<PlayingQueueRestoreListener> restoreListeners = new HashSet<PlayingQueueRestoreListener>();

    private PlayingQueue              playingQueue;

    /**
     * Only NOT_RESTORED lets restore proceed, so while RESTORING or after RESTORED any later call
     * returns at once.
     */
    private RestoringStateType restoringState = RestoringStateType.NOT_RESTORED;

    /**
     * Set by the latest restore. It stays null when nothing was saved, and it is kept even when
     * the container's items could not be resolved.
     */
    private ContainerInfo containerInfo;

    /**
     * The lookups run on the calling thread outside the lock, so the state reads RESTORING until
     * this method ends.
     */
    public void restore() {
        synchronized (restorePlayQueueLock) {
            if (restoringState != RestoringStateType.NOT_RESTORED) {
                return;
            }
            restoringState = RestoringStateType.RESTORING;
        }

        containerInfo = getContainerInfoFromPrefs();

        // Having nothing saved still counts as restored: the state becomes RESTORED and listeners
        // are notified, while the queue is left untouched.
        if (containerInfo == null) {
            onPlayingQueueRestored();
        } else {

            long startTime = System.currentTimeMillis();

            List<MediaItem> mediaItemList;
            // IllegalArgumentException covers an unknown type name in ContentType.valueOf. Through
            // its subclass NumberFormatException it also covers a non-numeric local playlist id in
            // Long.valueOf. Both are treated like an empty result.
            try {
                mediaItemList = getMediaItemList(containerInfo);
            } catch (IllegalArgumentException e) {
                logger.warn("Saved playlist id could not be resolved", e);
                mediaItemList = null;
            }

            // Returns to NOT_RESTORED without notifying listeners, so a later restore call repeats
            // the whole lookup.
            if (mediaItemList == null || mediaItemList.size() == 0) {
                // playlist was not restored
                logger.debug("No playlist restored, mediaItemList is null or empty");
                onPlayingQueueNotRestored();
            } else {
                // Defaults to 0 when no index was stored.
                int savedPlayingIndex = getPlayingIndexFromPreferences();

                playingQueue.loadPersistentPlayingQueueToPlay(mediaItemList, savedPlayingIndex);

                long restoringTime = System.currentTimeMillis() - startTime;
                logger.info("Playlist restored from SharedPreferences in {} ms", restoringTime);
                
                onPlayingQueueRestored();
            }
        }
    }

    private ContainerInfo getContainerInfoFromPrefs() {
        String savedPlaylistString = getPlayingQueueStringFromPreferences();
        ContainerInfo info;
        if (savedPlaylistString == null) {
            logger.debug("Restoring playlist from SharedPreferences: no playlist was saved");
            info = null;
        } else {
            logger.debug("Restoring playlist from SharedPreferences: {}", savedPlaylistString);

            // Splits at the first semicolon only, so the id part may hold further semicolons; for
            // example "T;a;b" yields type "T" and id "a;b".
            int splitIndex = savedPlaylistString.indexOf(";");
            String[] savedPlaylistStringItems = {
                    savedPlaylistString.substring(0, splitIndex),
                    savedPlaylistString.substring(splitIndex + 1, savedPlaylistString.length()),
            };

            info = ContainerInfo.createContainerInfoFromString(
                    savedPlaylistStringItems[0],
                    savedPlaylistStringItems[1]);
        }
        return info;
    }

    /**
     * Listeners run on the thread that called restore.
     */
    private void onPlayingQueueRestored() {
        restoringState = RestoringStateType.RESTORED;
        notifyPlaylistRestoredListeners();
    }

    private void onPlayingQueueNotRestored() {
        restoringState = RestoringStateType.NOT_RESTORED;
    }

    /**
     * Returns null when a type's lookup finds nothing usable, such as an id with the wrong number
     * of parts, a missing playlist or a missing media server container. restore handles null like
     * an empty list.
     */
    private List<MediaItem> getMediaItemList(final ContainerInfo containerCopy) {
        List<MediaItem> mediaItemList = null;
        switch (containerCopy.getContainerType()) {
        case LiveRadioId:
            mediaItemList = LRMediaItem.getMediaItemsList(liveRadioService.getRadioById(containerCopy
                    .getContainerId()));
            break;
        case OnDemandItemId:
            // OnDemand episode music playlist ID is in format: TypeName:TypeID
            String[] splittedMediaItem = containerCopy.getContainerId().split(":");
            // Any other part count, such as three parts in "A:B:C", leaves the list null, and
            // restore then reports the queue as not restored.
            if (splittedMediaItem.length == 2) {
                mediaItemList = ODEpisodeMediaItem.getMediaItemsList(
                        onDemandService.getShowById(ContentType.valueOf(splittedMediaItem[0]),
                                splittedMediaItem[1]).getEpisodes());
            }
            break;
        case PureSoundItemId:
            mediaItemList = PSMediaItem.getMediaItemsList(pureSoundsService.getSoundById(containerCopy
                    .getContainerId()));
            break;
        case LocalContentEmptyContainer:
            // The id holds colon-separated local track ids that are resolved one by one.
            mediaItemList = getLocalTracksList(containerCopy.getContainerId());
            break;
        case LocalContentAlbumKey:
            mediaItemList = LCTrackMediaItem.getMediaItemsList(
                    localContentService.getTracksOfAlbum(containerCopy.getContainerId()));
            break;
        case LocalContentPlaylistId:
            mediaItemList = LCTrackMediaItem.getMediaItemsList(
                    localContentService.getPlaylistsTracks(
                            Long.valueOf(containerCopy.getContainerId())));
            break;
        case LocalContentArtistName:
            mediaItemList = LCTrackMediaItem.getMediaItemsList(
                    localContentService.getTracksOfArtist(containerCopy.getContainerId()));
            break;
        case LocalContentAllTracks:
            mediaItemList = LCTrackMediaItem.getMediaItemsList(
                    localContentService.getAllTracks());
            break;
        case PureMusicEmptyContainer:
            // The id holds colon-separated track ids that are resolved one by one.
            mediaItemList = getTracksList(containerCopy.getContainerId());
            break;
        case PureMusicAlbumId:
            Album album = musicService.getAlbumById(containerCopy.getContainerId());
            mediaItemList = PMTrackMediaItem.getMediaItemsList(musicService.getAlbumTracks(album));
            break;
        case PureMusicArtistId:
            mediaItemList = PMTrackMediaItem.getMediaItemsList(
                    musicService.getArtistAllTopTracks(containerCopy.getContainerId()));
            break;
        case PureMusicPlaylistId:
            Playlist playlist = cacheablePlaylistsService.getPlaylistById(containerCopy.getContainerId());
            if (playlist != null) {
                mediaItemList = PMTrackCacheEntityMediaItem.getMediaItemsList(
                        cacheablePlaylistsService.getTracksCacheStateFromPlaylist(playlist),
                        !apiService.isAvailable());
            }
            break;
        case MediaServerContainer:
            // media server container ID holds two comma-separated parts
            String[] splittedContainerId = containerCopy.getContainerId().split(",");
            // The two parts are passed to getMediaServerContainer in their saved order. A null
            // container leaves the list null.
            if (splittedContainerId.length == 2) {
                MediaServerContainer msContainer = mediaServers.getMediaServerContainer(
                        splittedContainerId[0], splittedContainerId[1]);
                if (msContainer != null) {
                    mediaItemList = MediaServerTrackMediaItem.getMediaItemsList(
                            msContainer, msContainer.getChildrenAudioItems());
                }
            }
            break;
        case FSDirectoryContainer:
            // containerId is a directory path
            List<FSTrack> fsTracks = fsContentService.getFSTracksForDirectory(
                    fsContentService.getDirectoryContent(containerCopy.getContainerId()));
            mediaItemList = FSTrack.getMediaItemsList(fsTracks);
        }
        return mediaItemList;
    }

    /**
     * Looks up each non-empty colon-separated piece and drops ids with no matching track, so
     * "a::b" with only "a" found gives a one-track list. String.split also drops trailing empty
     * pieces, so "a:b:" yields two ids. The result may be empty, which restore treats as not
     * restored.
     */
    private List<MediaItem> getTracksList(String mediaItemId) {
        String[] trackItemsIDs = mediaItemId.split(":");
        List<Track> tracksList = new ArrayList<Track>(trackItemsIDs.length);
        for (String trackItemID : trackItemsIDs) {
            if (!(trackItemID == null || trackItemID.isEmpty())) {
                Track track = musicService.getTrackById(trackItemID);
                if (track != null) {
                    tracksList.add(track);
                }
            }
        }

        List<MediaItem> mediaItemList = PMTrackMediaItem.getMediaItemsList(tracksList);
        return mediaItemList;
    }

    /**
     * Parses the id the same way as getTracksList, but resolves the ids against local content and
     * wraps them as LCTrackMediaItem.
     */
    private List<MediaItem> getLocalTracksList(String mediaItemId) {
        String[] trackItemsIDs = mediaItemId.split(":");
        List<com.galravex.nemo.datamodel.localcontent.Track> tracksList = new ArrayList<com.galravex.nemo.datamodel.localcontent.Track>(trackItemsIDs.length);
        for (String trackItemID : trackItemsIDs) {
            if (!(trackItemID == null || trackItemID.isEmpty())) {
                com.galravex.nemo.datamodel.localcontent.Track track = localContentService.getTrackById(trackItemID);
                if (track != null) {
                    tracksList.add(track);
                }
            }
        }

        List<MediaItem> mediaItemList = LCTrackMediaItem.getMediaItemsList(tracksList);
        return mediaItemList;
    }

    public void setPlayingQueue(PlayingQueue playingQueue) {
        this.playingQueue = playingQueue;
    }

    public ContainerInfo getContainerInfo() {
        return containerInfo;
    }

    /**
     * Returns false while restoring and after a failed attempt; only onPlayingQueueRestored makes
     * it true.
     */
    public boolean isPlayingQueueRestored() {
        return restoringState == RestoringStateType.RESTORED;
    }

    public void registerPlayingQueueRestoredListener(PlayingQueueRestoreListener listener) {
        synchronized (restoreListeners) {
            restoreListeners.add(listener);
        }
    }

    public void unregisterPlayingQueueRestoredListener(PlayingQueueRestoreListener listener) {
        synchronized (restoreListeners) {
            restoreListeners.remove(listener);
        }
    }

    /**
     * Copies the set under its lock and calls the listeners outside it, so a listener may register
     * or unregister during its callback without changing this round. A RuntimeException from one
     * listener is logged, and the remaining listeners are still called.
     */
    private void notifyPlaylistRestoredListeners() {
        List<PlayingQueueRestoreListener> listeners;
        synchronized (restoreListeners) {
            listeners = new ArrayList<PlayingQueueRestoreListener>(
                    restoreListeners);
        }
        for (PlayingQueueRestoreListener listener : listeners) {
            try {
                listener.onPlayingQueueRestored();
            } catch (RuntimeException e) {
                logger.error("A runtime exception was thrown while "
                        + "executing PlayingQueueRestoreListener", e);
            }
        }
    }

    /**
     * Both preference reads use this private preferences file. A null result here means no queue
     * was saved.
     */
    private String getPlayingQueueStringFromPreferences() {
        return context.getSharedPreferences("com.galravex.nemo.preferences",
                Context.MODE_PRIVATE).getString("com.galravex.nemo.playingQueue",
                null);
    }

    private int getPlayingIndexFromPreferences() {
        return context.getSharedPreferences("com.galravex.nemo.preferences",
                Context.MODE_PRIVATE).getInt("com.galravex.nemo.currentPlayingIndex",
                0);
    }

    private enum RestoringStateType {
        RESTORED,
        RESTORING,
        NOT_RESTORED,
    }
}
