/*
 * Keeps one PlayingQueue for the app and writes its state to the app's private SharedPreferences
 * after each change made through this class: the queue as a string keyed by container type, the
 * current index, and the shuffle flag. Mutating methods forward to PlayingQueue and then call the
 * matching save, while getters only forward. Restoring is delegated to
 * RestoringPlayingQueueService, which is given the same PlayingQueue instance. The restore is
 * started on a background thread when the media server collection changes or the API becomes
 * available.
 */
package com.galravex.nemo.services.nowplaying;

import android.content.Context;
import android.content.SharedPreferences;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service that wraps PlayingQueue and persistently stores it on every update. At first run tries
 * to restore playing queue from persisted data.
 * 
 */
@EBean(scope = Scope.Singleton)
public class PersistentPlayingQueueService implements MediaServersCollection.CollectionChangeEventListener,
        APIService.ApiEventListener {
    
    private static final Logger logger = LoggerFactory.getLogger(PersistentPlayingQueueService.class);
    
    @RootContext
    protected Context context;
    @Bean
    protected MediaServersCollection mediaServers;
    @Bean
    protected APIService apiService;
    @Bean
    protected RestoringPlayingQueueService restoringPlayingQueueService;
    
    /**
     * Created in afterInject and handed to the restoring service, so restored items land in the
     * same object this class reads and saves.
     */
    private PlayingQueue playingQueue;
    
    /**
     * Container that the persisted queue string describes; set on every save and, after a restore,
     * taken from the restoring service so that removeMediaItems can pass it back in.
     */
    private ContainerInfo containerInfo;
    
    @AfterInject
    protected void afterInject() {
        // Shuffle mode has to be read before the queue is built because PlayingQueue takes it in
        // its constructor; it defaults to false when nothing is stored yet.
        boolean isShuffleOn = getShuffleModeFromPreferences();
        playingQueue = new PlayingQueue(isShuffleOn);
        // Both listeners lead to restorePlayingQueue, which works on the queue created just above
        // and shared with the restoring service on the next lines.
        mediaServers.registerCollectionChangeEventListener(this);
        apiService.registerEventsListener(this);
        restoringPlayingQueueService.setPlayingQueue(playingQueue);
    }
    
    /**
     * Builds the string "<container type>;<payload>" and writes it in the background, with the
     * payload chosen by the container type. The containerInfo field is updated even when the queue
     * is empty, and in that case null is stored under the queue key instead.
     */
    private void savePlayingQueueInPreferences(ContainerInfo containerInfo) {
        this.containerInfo = containerInfo;
        if (playingQueue.getPlayedMediaItems().size() == 0) {
            savePlayingQueueStringInPreferences(null);
            logger.debug("Saved playlist in SharedPreferences: {}", "null");
            return;
        }
        
        StringBuilder sb = new StringBuilder();
        
        sb.append(containerInfo.getContainerType().toString()).append(";");
        
        MediaItem mediaItem;
        
        switch (containerInfo.getContainerType()) {
            case PureSoundItemId:
            // fallthrough
            case PureMusicAlbumId:
            case PureMusicArtistId:
            case PureMusicPlaylistId:
            // fallthrough
            case LocalContentArtistName:
            case LocalContentPlaylistId:
            case LocalContentAlbumKey:
            // fallthrough
            case LiveRadioId:
            // fallthrough
            case MediaServerContainer:
            case FSDirectoryContainer:
                // Containers that can be reloaded by id store only that id; for example, an album
                // container with id 42 gives "<type>;42".
                sb.append(containerInfo.getContainerId());
                break;
            
            case PureMusicEmptyContainer: {
                // A queue with no container is stored as each track's merchant id followed by a
                // colon, so ids 12 and 34 give "<type>;12:34:". Wrapped objects are cast to the
                // flow Track type here.
                for (MediaItem mi : playingQueue.getPlayedMediaItems()) {
                    sb.append(((Track) mi.getWrappedObject()).getMerchantTrackID()).append(
                            ":");
                }
            }
                break;
            
            case LocalContentAllTracks: {
                // All local tracks are recorded by this fixed marker rather than by listing ids.
                sb.append("all");
            }
                break;
            
            case LocalContentEmptyContainer: {
                // Same colon-separated list as the catalogue case, but using local-content track
                // ids.
                for (MediaItem mi : playingQueue.getPlayedMediaItems()) {
                    sb.append(((com.galravex.nemo.datamodel.localcontent.Track) mi.getWrappedObject()).getId()).append(":");
                }
            }
                break;
            
            case OnDemandItemId:
                // Records the content type of the current (or first) episode together with the
                // container id, as "<type>;<contentType>:<id>"; if there is no item, only
                // "<type>;" is written.
                mediaItem = playingQueue.getCurrentlyPlayedMediaItemOrFirst();
                
                if (mediaItem != null) {
                    ContentType contentType = ((Episode) mediaItem.getWrappedObject()).getContentType();
                    sb.append(contentType.toString()).append(":").append(containerInfo.getContainerId());
                }
                break;
        }
        
        savePlayingQueueStringInPreferences(sb.toString());
        logger.debug("Saved playlist in SharedPreferences: {}", sb.toString());
    }
    
    /**
     * Does nothing once the restoring service reports the queue restored. Otherwise the restore
     * runs on a background thread, and any exception is only logged at debug level.
     */
    public void restorePlayingQueue() {
        if (!restoringPlayingQueueService.isPlayingQueueRestored()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        restoringPlayingQueueService.restore();
                        // Adopting the restored container means the next save describes the same
                        // source the queue was rebuilt from.
                        containerInfo = restoringPlayingQueueService.getContainerInfo();
                    } catch (Exception e) {
                        logger.debug("Exception while restoring playlist from SharedPreferences", e);
                    }
                }
            });
        }
    }
    
    public boolean isPlayingQueueRestored() {
        return restoringPlayingQueueService.isPlayingQueueRestored();
    }
    
    public void registerPlayingQueueRestoredListener(PlayingQueueRestoreListener listener) {
        restoringPlayingQueueService.registerPlayingQueueRestoredListener(listener);
    }
    
    public void unregisterPlayingQueueRestoredListener(PlayingQueueRestoreListener listener) {
        restoringPlayingQueueService.unregisterPlayingQueueRestoredListener(listener);
    }
    
    @Override
    public void onMediaServersCollectionChanged() {
        restorePlayingQueue();
    }
    
    @Override
    public void onApiAvailable(boolean available) {
        if (available) {
            restorePlayingQueue();
        }
    }
    
    /**
     * Read synchronously because afterInject needs the value before it can construct the queue.
     */
    private boolean getShuffleModeFromPreferences() {
        SharedPreferences prefs = context.getSharedPreferences("com.galravex.nemo.preferences",
                Context.MODE_PRIVATE);
        
        return prefs.getBoolean("com.galravex.nemo.shuffleMode", false);
    }
    
    /**
     * Written with commit() on a background thread; passing null for a string value removes the
     * key, which is how an empty queue is recorded.
     */
    private void savePlayingQueueStringInPreferences(final String playingQueueString) {
        
        BackgroundExecutor.execute(new Runnable() {
            
            @Override
            public void run() {
                SharedPreferences prefs = context.getSharedPreferences("com.galravex.nemo.preferences",
                        Context.MODE_PRIVATE);
                prefs.edit().putString("com.galravex.nemo.playingQueue", playingQueueString).commit();
            }
            
        });
        
    }
    
    private void saveCurrentPlayingIndexInPreferences() {
        // The index is captured on the calling thread, so the value written is the one right after
        // this change even if the queue moves on before the background write runs.
        final int indexToSave = playingQueue.getCurrentlyPlayedMediaItemIndex();
        logger.debug("Saving current playing index in SharedPreferences: {}", indexToSave);
        BackgroundExecutor.execute(new Runnable() {
            
            @Override
            public void run() {
                SharedPreferences prefs = context.getSharedPreferences("com.galravex.nemo.preferences",
                        Context.MODE_PRIVATE);
                prefs.edit().putInt("com.galravex.nemo.currentPlayingIndex", indexToSave).commit();
            }
        });
    }
    
    private void saveShuffleModeInPreferences(boolean isShuffleOn) {
        
        SharedPreferences prefs = context.getSharedPreferences("com.galravex.nemo.preferences",
                Context.MODE_PRIVATE);
        // Unlike the queue string and the index, the shuffle flag is committed synchronously on
        // the calling thread.
        prefs.edit().putBoolean("com.galravex.nemo.shuffleMode", isShuffleOn).commit();
        
    }
    
    public boolean isMediaItemsEmpty() {
        return playingQueue.isMediaItemsEmpty();
    }
    
    public void setMediaItemsToPlay(List<MediaItem> mediaItems, int mediaItemIndexToPlay,
            ContainerInfo containerInfo) {
        // The queue is replaced first, then its string is saved, then the index, so the stored
        // index refers to the new list.
        playingQueue.setMediaItemsToPlay(mediaItems, mediaItemIndexToPlay);
        savePlayingQueueInPreferences(containerInfo);
        saveCurrentPlayingIndexInPreferences();
    }
    
    public void setMediaItemsToPlay(List<MediaItem> mediaItems, MediaItem mediaItemToPlay,
            ContainerInfo containerInfo) {
        playingQueue.setMediaItemsToPlay(mediaItems, mediaItemToPlay);
        savePlayingQueueInPreferences(containerInfo);
        saveCurrentPlayingIndexInPreferences();
    }
    
    public void setMediaItemsToPlayShuffle(List<MediaItem> mediaItems,
            ContainerInfo containerInfo) {
        // Only the queue string is written here; the stored index keeps its previous value.
        playingQueue.setMediaItemsToPlayShuffle(mediaItems);
        savePlayingQueueInPreferences(containerInfo);
    }
    
    public void clear() {
        playingQueue.clear();
        // The queue is now empty, so the save stores null and the container field becomes the
        // empty catalogue container.
        savePlayingQueueInPreferences(ContainerInfo.createPureMusicEmptyContainer());
    }
    
    public List<MediaItem> getPlayedMediaItems() {
        return playingQueue.getPlayedMediaItems();
    }
    
    public MediaItem getCurrentlyPlayedMediaItem() {
        return playingQueue.getCurrentlyPlayedMediaItem();
    }
    
    public MediaItem getCurrentlyPlayedMediaItemOrFirst() {
        return playingQueue.getCurrentlyPlayedMediaItemOrFirst();
    }
    
    public int getCurrentlyPlayedMediaItemIndex() {
        return playingQueue.getCurrentlyPlayedMediaItemIndex();
    }
    
    public boolean isPlayingLast() {
        return playingQueue.isPlayingLast();
    }
    
    public boolean isShuffleOn() {
        return playingQueue.isShuffleOn();
    }
    
    public void toggleShuffle() {
        playingQueue.toggleShuffle();
        // Saves the flag read back from the queue after toggling.
        saveShuffleModeInPreferences(isShuffleOn());
    }
    
    public int getFirstMediaItemToPlayIndex() {
        return playingQueue.getFirstMediaItemToPlayIndex();
    }
    
    public MediaItem getFirstMediaItemToPlay() {
        return playingQueue.getFirstMediaItemToPlay();
    }
    
    public void changeToFirstMediaItemToPlay() {
        playingQueue.changeToFirstMediaItemToPlay();
        saveCurrentPlayingIndexInPreferences();
    }
    
    public void resetCurrentlyPlayedMediaItem() {
        playingQueue.resetCurrentlyPlayedMediaItem();
        saveCurrentPlayingIndexInPreferences();
    }
    
    public int changeToNextMediaItemToPlay() {
        int nextIndexToPlay = playingQueue.changeToNextMediaItemToPlay();
        saveCurrentPlayingIndexInPreferences();
        return nextIndexToPlay;
    }
    
    public int changeToPrevMediaItemToPlay() {
        int prevIndexToPlay = playingQueue.changeToPrevMediaItemToPlay();
        saveCurrentPlayingIndexInPreferences();
        return prevIndexToPlay;
    }
    
    /**
     * Only computes the indexes and changes nothing, so nothing is saved.
     */
    public PlayingQueue.Indexes evaluatePrevMediaItemToPlay() {
        return playingQueue.evaluatePrevMediaItemToPlay();
    }
    
    public int changeCurrentlyPlayedMediaItem(MediaItem mediaItemToPlay) {
        int currentlyPlayedMediaItemIndex = playingQueue.changeCurrentlyPlayedMediaItem(mediaItemToPlay);
        saveCurrentPlayingIndexInPreferences();
        return currentlyPlayedMediaItemIndex;
    }
    
    public int removeMediaItems(PlayingQueue.MediaItemSelector mediaItemSelector) {
        int removed = playingQueue.removeMediaItems(mediaItemSelector);
        // Nothing is written when the selector matched no items.
        if (removed > 0) {
            if (playingQueue.getPlayedMediaItems().isEmpty()) {
                // When the last item is removed the container is reset; the save that follows
                // stores null anyway because the list is empty.
                containerInfo = ContainerInfo.createPureMusicEmptyContainer();
            }
            savePlayingQueueInPreferences(containerInfo);
            saveCurrentPlayingIndexInPreferences();
        }
        return removed;
    }
}
