/*
 * Coordinates playback as a singleton bean: the queue lives in playingQueueService and the player
 * in mediaPlayerService, and this class sits between them and the UI listeners. Commands such as
 * next, prev and changeTrack first move the queue's current item, then requestMediaItemChange
 * hands the player a runnable that reads the player state and either starts the item, swaps it in,
 * or defers it until the player has stopped. The flag isChangeAfterStopRequested carries a
 * deferred change from the request to onStopped. mediaPlayerException holds the last error shown
 * to the UI, and the inner handlers turn player events into listener notifications, automatic
 * track changes and repeat handling.
 */
package com.galravex.nemo.services.nowplaying;

import android.content.Context;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.datamodel.offlinecache.TrackCacheEntity;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.ActivityCounterService;
import com.galravex.nemo.services.CacheablePlaylistsService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.dlna.MediaServer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.services.nowplaying.MediaPlayerService.PlayerState;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaServerTrackMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackCacheEntityMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.services.offlinecache.OfflineCacheService;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.services.util.ThreadUtil;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Central Service implementing state-machine-like logic, managing currently played track and playing queue.
 * Delegates to MediaPlayerService and PlayingQueueService.
 */
@EBean(scope = Scope.Singleton)
public class NowPlayingService implements
        APIService.ApiEventListener,
        PureMusicService.PureMusicEventListener,
        OfflineCacheService.CacheStateChangedEventListener,
        MediaServersCollection.CollectionChangeEventListener,
        UserService.UserEventListener {
    
    private static final Logger logger = LoggerFactory.getLogger(NowPlayingService.class); 

    /**
     * Every player command and state read goes through this delegate, and afterInject registers
     * both inner handlers on it, so player events come back into this class through it.
     */
    @Bean FrontMediaPlayerServiceDelegate mediaPlayerService;
    /**
     * Owns the queue and its current-item cursor; commands move the cursor here before asking the
     * player to play, so the player always plays whatever this service reports as current.
     */
    @Bean PersistentPlayingQueueService playingQueueService;
    @Bean AndroidNotificationService notificationService;
    @Bean ActivityCounterService activityCounterService;
    @Bean LocalMediaPlayerService localMediaPlayerService;
    @Bean LocalAudioFocusManager localAudioFocusManager;
    @Bean MansionAudioFocusManager mansionAudioFocusManager;
    @Bean MansionOrLocalMediaPlayerServiceDelegate mansionOrLocalMediaPlayerServiceDelegate;
    /**
     * Used by isMediaServerOn to decide whether a media-server track can be played; this service
     * is also registered on it for change events.
     */
    @Bean MediaServersCollection mediaServersCollection;
    @Bean APIService apiService;
    @Bean PureMusicService pureMusicService;
    @Bean CacheablePlaylistsService cacheablePlaylistsService;
    @Bean OfflineCacheService offlineCacheService;
    @Bean UserService userService;

    @RootContext 
    Context context;

    /**
     * Created in afterInject from mediaPlayerService, so it is null until injection finishes;
     * isTransitioning depends on it.
     */
    MediaPlayerServiceHelper mediaPlayerServiceHelper;

    /**
     * Starts as ONCE but is overwritten from shared preferences in afterInject; the background
     * tasks in onError and onPlaybackCompleted read it to pick the next step.
     */
    RepeatMode repeatMode = RepeatMode.ONCE;
    /**
     * Null means no error for the current item. It is set to "not_playable" by
     * startPlayingIfPlayable or to the player's exception in onError, and cleared by
     * requestMediaItemChange, stop, onPlayingStarted, onInitializedPlaying and onStopped; the
     * delayed task in onError only advances while it is still non-null.
     */
    MediaPlayerException mediaPlayerException; 

    /**
     * Reset to false by every requestMediaItemChange, so a dismissal only lasts for the item that
     * was current when it was made.
     */
    boolean currentPreviewTextDismissed = false;

    /**
     * Reset to false whenever a new item is started or swapped in, and when the player reports
     * that it is starting to play.
     */
    boolean wasPlayingBeforePlayabilityLost = false; 

    // listeners on UI events
    NowPlayingEventsListenersCollection nowPlayingEventsListenersCollection = new NowPlayingEventsListenersCollection();
    /**
     * Receives only onTransitionStarted and onTransitionFinished, fired by
     * MediaPlayerStateChangeHandler when the player moves between stable and unstable states.
     */
    PlayerTransitionListenersCollection playerTransitionListenersCollection = new PlayerTransitionListenersCollection();

    // indicates that track change was requested and should be started after current playing stops
    boolean isChangeAfterStopRequested = false;

    /**
     * AndroidAnnotations calls this once the beans and the root context are injected. The helper
     * must exist before any state queries, and the repeat mode can only be read from preferences
     * once context is set.
     */
    @AfterInject
    protected void afterInject() {
        mediaPlayerServiceHelper = new MediaPlayerServiceHelper(mediaPlayerService);

        apiService.registerEventsListener(this);
        pureMusicService.registerEventsListener(this);
        offlineCacheService.addEventListener(this);
        // Two separate hooks: NowPlayingEventsHandler gets the named player events (stopped,
        // error, completed and so on), while MediaPlayerStateChangeHandler gets every from/to
        // state pair.
        mediaPlayerService.addEventListener(new NowPlayingEventsHandler());
        mediaPlayerService.addStateChangeListener(new MediaPlayerStateChangeHandler());
        mediaServersCollection.registerCollectionChangeEventListener(this);
        userService.registerEventsListener(this);
        
        // Restores the mode persisted by setRepeatMode or switchRepeatMode, so it carries across
        // restarts.
        updateRepeatModeFromPreferences();
    }

    public void init() {
        // Only an Idle player is initialized, so calling init again after the player has left Idle
        // does nothing.
        if (mediaPlayerService.getPlayerState() == PlayerState.Idle) {
            mediaPlayerService.init();
        }
    }
    
    public void setPreviewTextDismissed() {
        currentPreviewTextDismissed = true;
    }
    
    public boolean isCurrentPreviewTextDismissed() {
        return currentPreviewTextDismissed;
    }

    //[field events and commands]

    /**
     * Registers a listener that will get notified on all events from this service
     */
    public void registerEventsListener(NowPlayingEventsListener eventsListener) {
        nowPlayingEventsListenersCollection.add(eventsListener);
    }

    /**
     * Removes a listener from service
     * @param eventsListener
     */
    public void unregisterEventsListener(NowPlayingEventsListener eventsListener) {
        nowPlayingEventsListenersCollection.remove(eventsListener);
    }

    /**
     * Register a listener that will get notified only of specific transitions.
     * Indeed there would be internal states of transitions - which are not exposed in general
     * event listener.
     * 
     * @param playerTransitionListener
     */
    public void registerStateChangeListener(PlayerTransitionListener playerTransitionListener) {
        playerTransitionListenersCollection.add(playerTransitionListener);
    }

    /**
     * Removes a transition listener.
     * @param playerTransitionListener
     */
    public void unregisterStateChangeListener(PlayerTransitionListener playerTransitionListener) {
        playerTransitionListenersCollection.remove(playerTransitionListener);
    }

    /**
     * Command to set media items which we want to play. Play queues are recreated.
     * Playing starts from the first item.
     * 
     * @param mediaItems
     * @param containerInfo
     */
    public void setMediaItemsToPlay(List<MediaItem> mediaItems, ContainerInfo containerInfo) {
        // Index 0 makes the first item current; requestMediaItemChange then plays it.
        playingQueueService.setMediaItemsToPlay(mediaItems, 0, containerInfo);
        requestMediaItemChange();
    }

    /**
     * Command to set media items which we want to play in shuffle mode. Play queues are recreated,
     * order of items is shuffled.
     * 
     * @param mediaItems
     * @param containerInfo
     */
    public void setMediaItemsToPlayShuffle(List<MediaItem> mediaItems, ContainerInfo containerInfo) {
        // The queue service shuffles the items, and next() then advances its cursor once before
        // requesting playback; with an empty list next() does nothing, so nothing starts.
        playingQueueService.setMediaItemsToPlayShuffle(mediaItems, containerInfo);
        next();
    }

    /**
     * Sets list of media items to play from given item. Same as setMediaItemsToPlay() but a media item to start with is passed.
     * @param mediaItems
     * @param mediaItemToPlay - MediaItem to play from.
     */
    public void setMediaItemsToPlay(List<MediaItem> mediaItems, MediaItem mediaItemToPlay, ContainerInfo containerInfo) {
        // The queue service makes mediaItemToPlay the current item, then it is played like any
        // other change.
        playingQueueService.setMediaItemsToPlay(mediaItems, mediaItemToPlay, containerInfo);
        requestMediaItemChange();
    }

    /**
     * Clear queue of media items.
     */
    public void clearQueue() {
        // Replaces the queue with an empty list and index -1, so there is no current item
        // afterwards. The player is only told to stop when its state can be stopped; listeners
        // then hear about it through onStopped.
        playingQueueService.setMediaItemsToPlay(new LinkedList<MediaItem>(), -1, ContainerInfo.createPureMusicEmptyContainer());
        if (isNotStopped()) {
            mediaPlayerService.stop();
        }
    }

    /**
     * Returns playing queue.
     * @return
     */
    public List<MediaItem> getPlayedMediaItems() {
        return playingQueueService.getPlayedMediaItems();
    }

    public MediaItem getCurrentlyPlayedMediaItem() {
        return playingQueueService.getCurrentlyPlayedMediaItem();
    }

    public synchronized MediaItem getCurrentlyPlayedMediaItemOrFirst() {
        return playingQueueService.getCurrentlyPlayedMediaItemOrFirst();
    }

    public int getCurrentlyPlayedMediaItemIndex() {
        return playingQueueService.getCurrentlyPlayedMediaItemIndex();
    }

    public boolean isMansionMediaPlayer() {
        return mansionOrLocalMediaPlayerServiceDelegate.isMansionMediaPlayer();
    }

    /**
     * Returns true if music is playing but also is it's going to start - when initializing for example.
     * 
     * @return
     */
    public boolean isPlaying() {
        // Counts states that are about to play (for example while starting) as playing, not only
        // the Playing state itself.
        return MediaPlayerServiceHelper.isPlayingOrGoingToPlayState(mediaPlayerService.getPlayerState()); 
    }

    public boolean isPaused() {
        return isPausedState(mediaPlayerService.getPlayerState());
    }

    private static boolean isPausedState(MediaPlayerService.PlayerState playerState) {
        // Seeking while paused counts as paused, as does the Pausing transition.
        return playerState.in(PlayerState.Paused, PlayerState.Pausing, PlayerState.SeekingOnPause);
    }

    /**
     * @return true if nothing is playing, going to play or paused.
     */
    public boolean isStopped() {
        return isStoppedState(mediaPlayerService.getPlayerState());
    }

    private static boolean isStoppedState(MediaPlayerService.PlayerState playerState) {
        // Stopped is the complement of the two groups above: any state that is neither playing or
        // about to play, nor one of the paused states.
        return ! MediaPlayerServiceHelper.isPlayingOrGoingToPlayState(playerState) && ! isPausedState(playerState); 
    }

    boolean isNotStopped() {
        // Not the negation of isStopped: it asks the helper whether the current state can be
        // stopped, and clearQueue and the source checks below use it as their guard.
        return MediaPlayerServiceHelper.isStoppableState(mediaPlayerService.getPlayerState());
    }

    /**
     * Returns true if media player is not in a stable state, e.g. when starting/finishing/stopping track.
     */
    public boolean isTransitioning() {
        // A state the helper does not consider stable counts as transitioning;
        // MediaPlayerStateChangeHandler uses the same test to fire transition events.
        return !mediaPlayerServiceHelper.isStableState();
    }

    public MediaPlayerService.PlayerState getPlayerState() {
        return mediaPlayerService.getPlayerState();
    }

    public int getCurrentPlayTimeMs() {
        return mediaPlayerService.getCurrentTimeMs();
    }

    /**
     * @return duration of the played track reported by the player, or mediaItem.durationInMs if the player has none.
     */
    public int getPlayedMediaItemDurationMs() {
        // The player may report 0 or less (for example before the media is ready); then the item's
        // own duration is used. With no current item the player's value is returned unchanged.
        int durationMs = mediaPlayerService.getDurationMs();
        if (durationMs<=0) {
            MediaItem mediaItem = getCurrentlyPlayedMediaItem();
            if (mediaItem!=null) {
                durationMs = mediaItem.getDurationInMs();
            }
        }
        return durationMs;
    }

    public boolean isSeeking() {
        // Only the two seeking states count; Paused or Playing after a finished seek return false.
        return mediaPlayerService.getPlayerState().in(PlayerState.SeekingOnPause, PlayerState.SeekingOnPlaying); 
    }

    /**
     * Returns true if playing in shuffle mode
     * @return
     */
    public boolean isShuffleOn() {
        return playingQueueService.isShuffleOn();
    }

    /**
     * Returns current repeat mode
     * @return
     */
    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public void toggleShuffle() {
        playingQueueService.toggleShuffle();
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        // Saved at once, so the new mode survives a restart.
        this.repeatMode = repeatMode;
        saveRepeatModeInPreferences();
    }

    /**
     * Switches repeat mode - to following modes in order:
     *  ONCE -> LIST -> TRACK
     * @return current mode after switched
     */
    public RepeatMode switchRepeatMode() {
        // Cycles one step on each call, e.g. LIST becomes TRACK and the next call turns TRACK back
        // into ONCE; the result is saved before it is returned.
        switch(repeatMode) {
        case ONCE:
            repeatMode = RepeatMode.LIST;
            break;
        case LIST:
            repeatMode = RepeatMode.TRACK;
            break;
        case TRACK:
            repeatMode = RepeatMode.ONCE;
            break; 
        }
        saveRepeatModeInPreferences();
        return repeatMode;
    }

    private void saveRepeatModeInPreferences() {
        // The mode is stored as its enum ordinal, so the declaration order of RepeatMode's
        // constants is part of the saved format.
        context
            .getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE)
            .edit()
            .putInt("com.galravex.nemo.repeatMode", repeatMode.ordinal())
            .commit();
    }

    private void updateRepeatModeFromPreferences() {
        // A missing key gives the ordinal of ONCE, so a fresh install starts in ONCE.
        int repeatModeOrdinal = context
                .getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE)
                .getInt("com.galravex.nemo.repeatMode", RepeatMode.ONCE.ordinal());
        // Maps the stored ordinal back to the enum constant in the same declaration order used
        // when saving.
        repeatMode = RepeatMode.values()[repeatModeOrdinal];
    }

    /**
     * Starts playing mediaItem, pauses it or resumes playing depending of current state.
     * When one track is played - this method triggers pause - and vice versa.
     */
    public void playOrPause() {
        // The player state is read inside the runnable, at the moment executeStrategy runs it, so
        // the toggle acts on the state the player is actually in then.
        mediaPlayerService.executeStrategy(new Runnable() {
            @Override
            public void run() {
                PlayerState currentState = mediaPlayerService.getPlayerState();
                // Initialized means nothing is loaded yet, so the queue's current item is started;
                // with an empty queue nothing happens.
                if (currentState == PlayerState.Initialized) {
                    MediaItem mediaItemToPlay = playingQueueService.getCurrentlyPlayedMediaItem();
                    if (mediaItemToPlay!=null) {
                        startPlayingIfPlayable(mediaItemToPlay);
                    }
                }
                else
                    if (currentState == PlayerState.StartingPlaying) {
                        // while starting, the player is simply stopped
                        mediaPlayerService.stop();
                    }
                    else
                        if (currentState == PlayerState.Playing ||
                            currentState == PlayerState.ResumingPlaying) {
                            // Playing, or resuming into playing, is paused.
                            mediaPlayerService.pause();
                        }
                        else
                            if (currentState == PlayerState.Paused) {
                                // Only a settled Paused state is resumed; other states such as
                                // Pausing or the seeking states are not matched and the call does
                                // nothing.
                                mediaPlayerService.resume();
                            }
            }
        });
    }

    /**
     * Stops current track. If the player got stopped, the first media item in queue becomes the current one.
     */
    public void stop() {
        // The player's state machine may refuse or delay the stop, so the state is checked again
        // afterwards.
        mediaPlayerService.stop();

        // Only once the player is really stopped is the queue reset to its first item, the error
        // cleared and the listeners told that the current item changed.
        if (isStopped()) {// can be prohibited - depending of state machine 
            playingQueueService.changeToFirstMediaItemToPlay();
            mediaPlayerException = null;
            nowPlayingEventsListenersCollection.onPlayedMediaItemChanged();
        }
    }

    /**
     * Changes to next track in queue.
     */
    public void next() {
        // Empty queue: no cursor move and no playback request.
        if (! playingQueueService.isMediaItemsEmpty()) {
            playingQueueService.changeToNextMediaItemToPlay();
            requestMediaItemChange();
        }
    }

    /**
     * Hit PREV button
     * If playing time is at most 2 seconds - changes to previous track.
     * Otherwise - restarts current track.
     */
    public void prev() {
        if (! playingQueueService.isMediaItemsEmpty()) {
            // Within the first 2000 ms the previous track is chosen, otherwise the current one
            // restarts: at 1500 ms prev goes back one item, at 2500 ms it seeks to 0.
            if (mediaPlayerService.getCurrentTimeMs()<=2000) {
                playingQueueService.changeToPrevMediaItemToPlay();
                requestMediaItemChange();
            } else {
                restartMediaItemPlaying();
            }
        }
    }

    /**
     * Changes currently played track and requests playing it. Order of items is not changed.
     */
    public void changeTrack(MediaItem mediaItemToPlay) {
        // Keeps the queue order and only moves the cursor to the given item before requesting
        // playback.
        playingQueueService.changeCurrentlyPlayedMediaItem(mediaItemToPlay);
        requestMediaItemChange();
    }

    public void seek(final int timeMs) {
        // Goes through executeStrategy like the other player commands instead of calling the
        // player directly.
        mediaPlayerService.executeStrategy(new Runnable() {

            @Override
            public void run() {
                mediaPlayerService.seek(timeMs);
            }
        });
    }

    private void restartMediaItemPlaying() {
        // Restarts by seeking to 0 instead of loading the item again.
        seek(0);
    }

    /**
     * Returns not-null on error.
     * When playing of mediaItem crashes or can't start for some other reason.
     * @return
     */
    public MediaPlayerException getMediaItemPlayError() {
        return mediaPlayerException;
    }

    //[/field events and commands]

    //[private logic]

    private void requestMediaItemChange() {
        // These resets run before the player runnable so listeners see the new item, with no stale
        // error or dismissed preview, right away.
        currentPreviewTextDismissed = false;
        mediaPlayerException = null;
        nowPlayingEventsListenersCollection.onPlayedMediaItemChanged();
        mediaPlayerService.executeStrategy(new Runnable() {

            @Override
            public void run() {
                // The item is read when the runnable runs, not when the request was made, so if
                // several requests pile up the most recent cursor position is what plays.
                MediaItem mediaItemToPlay = playingQueueService.getCurrentlyPlayedMediaItem();
                if (mediaItemToPlay!=null) {
                    PlayerState playerState = mediaPlayerService.getPlayerState();
                    // A freshly initialized player can start the item directly.
                    if (playerState == PlayerState.Initialized) {
                        startPlayingIfPlayable(mediaItemToPlay);
                    } else
                        if (MediaPlayerServiceHelper.isGoingToStopState(playerState)) {
                            // While the player is heading to a stop, the change is recorded and
                            // onStopped starts the current item once the stop finishes.
                            isChangeAfterStopRequested = true;
                        } else
                            if (MediaPlayerServiceHelper.isStateWithPossiblePlayAnother(playerState)) {
                                // In states where the helper allows it, the item is swapped into
                                // the running player. In any other state the request is dropped,
                                // though listeners were already told the item changed.
                                playAnotherIfPlayable(mediaItemToPlay);
                            }
                }
            }
        });
    }

    /**
     * Given a media item - checks if it's playable in current state of application.
     * If it's playable - starts playing.
     * If it's not playable - sets a "not playable" error and notifies listeners.
     */
    private void startPlayingIfPlayable(MediaItem mediaItem) {
        if (mediaItem!=null) {
            wasPlayingBeforePlayabilityLost = false;
            // Playability depends on API, Pure Music and media-server availability at this moment;
            // see isMediaItemPlayable.
            if (isMediaItemPlayable(mediaItem)) {
                logger.debug("startPlayingIfPlayable(): media item is playable -> starting playing");
                mediaPlayerService.startPlaying(mediaItem);
            } else {
                logger.debug("startPlayingIfPlayable(): media item is not playable -> no operation (not playing)");
                // The player is left as it is; the error and the notification let the UI show that
                // the item cannot be played.
                mediaPlayerException = new MediaPlayerException("not_playable");
                nowPlayingEventsListenersCollection.onPlayedMediaItemChanged();
            }
        }
    }

    /**
     * Given a media item - checks if it's playable in current state of application.
     * If it's playable - playAnother request is invoked.
     * If it's not playable - stops playing and sets 'isChangeAfterStopRequested' flag so the current item
     * is started again once the player has stopped.
     * 
     * @param mediaItem
     */
    private void playAnotherIfPlayable(MediaItem mediaItem) {
        if (mediaItem!=null) {
            wasPlayingBeforePlayabilityLost = false;
            if (isMediaItemPlayable(mediaItem)) {
                logger.debug("playAnotherIfPlayable(): media item is playable -> invoking playAnother");
                // The item is swapped in without stopping first.
                mediaPlayerService.playAnother(mediaItem);
            } else {
                logger.debug("playAnotherIfPlayable(): media item is not playable -> stopping");
                // Stopping and setting the flag routes the item through onStopped, which calls
                // startPlayingIfPlayable. If the item is still unplayable there, that records the
                // "not_playable" error and leaves the player stopped, so an unplayable item never
                // reaches playAnother.
                mediaPlayerService.stop();
                isChangeAfterStopRequested = true;
            }
        }
    }

    //[/private logic]

    //[callbacks from other services]

    @Override
    public void onApiAvailable(boolean apiAvailable) {
    }
    
    @Override
    public void onPureMusicSupportChanged() {
    }

    @Override
    public void onPlaylistCacheStateChanged(final String playlistMerchantId, final OfflineCacheState newCacheState) {
        // Only logged; playlist-level changes do not touch the queue.
        logger.debug("onPlaylistCacheStateChanged playlistId={}  newCacheState={}", playlistMerchantId, newCacheState);
    }

    @Override
    public void onTrackCacheStateChanged(final String playlistMerchantId, final String trackMerchantId,
            final OfflineCacheState newCacheState) {
        logger.debug("onTrackCacheStateChanged trackMerchantId={}  newCacheState={}", trackMerchantId, newCacheState);
        
        // Refreshes the cached state of any queued entries for this track so their offline-cache
        // status is up to date when playability is next checked.
        updateTrackCacheStateInQueue(trackMerchantId); // result is not needed here
    }

    @Override
    public void onMediaServersCollectionChanged() {
    }
    
    // UserEventListener
    @Override
    public void onUserLoggedInStateChanged(boolean loggedIn) {
        
    }

    // UserEventListener
    @Override
    public void onUserLoggedOut() {
        // On logout the queue is emptied and a running player is stopped.
        clearQueue();
    }

    /**
     * @param trackMerchantId
     * @return true if updated trackCacheEntity in playing queue, false otherwise
     */
    private boolean updateTrackCacheStateInQueue(String trackMerchantId) {
        boolean isUpdated = false;
        // Every matching entry is refreshed, so a track queued twice is updated twice; entries of
        // other item types are skipped.
        for (MediaItem mediaItem : playingQueueService.getPlayedMediaItems()) {
            if (mediaItem instanceof PMTrackCacheEntityMediaItem) {
                PMTrackCacheEntityMediaItem pmTrackCacheEntityMediaItem = (PMTrackCacheEntityMediaItem)mediaItem;
                TrackCacheEntity trackCacheEntity = (TrackCacheEntity) pmTrackCacheEntityMediaItem.getWrappedObject();
                // Entries are matched on the merchant track id carried in the wrapped cache
                // entity.
                if (trackCacheEntity.getMerchantTrackID().equals(trackMerchantId)) {
                    logger.debug("Updating cache state of trackCacheEntity existing in playingQueue. trackMerchantId={}", trackMerchantId);
                    // Asks cacheablePlaylistsService for the current cache state of this entity
                    // and stores the result on the queued item, replacing the old entity.
                    TrackCacheEntity newTrackCacheEntity = cacheablePlaylistsService.getTrackCacheState(trackCacheEntity);
                    pmTrackCacheEntityMediaItem.setTrackCacheEntity(newTrackCacheEntity);
                    isUpdated = true;
                }
            }
        }

        return isUpdated;
    }
    
    private boolean isMediaServerOn(MediaServerTrackMediaItem mediaServerTrackItem) {
        String mediaServerUdn = mediaServerTrackItem.getMediaServerContainer().getMediaServerUdn();
        // Looks the server up by UDN among the active servers only.
        MediaServer mediaServer = mediaServersCollection.findActiveMediaServer(mediaServerUdn);

        // Only active media servers are considered
        return mediaServer != null;
    }

    private boolean isPlayingFromInternet() {
        logger.debug("isPlayingFromInternet() - isNotStopped: {}  isMansion: {} ", Boolean.valueOf(isNotStopped()),
                Boolean.valueOf(mansionOrLocalMediaPlayerServiceDelegate.isMansionMediaPlayer()));
        boolean result;
        // When the player is stopped the answer is false without asking the player.
        if (isNotStopped()) {
            mediaPlayerService.getPlayedMediaItem();
            logger.debug("isPlayingFromInternet() -      doesPlayerPlaysFromInternet: {}",
                    Boolean.valueOf(mediaPlayerService.isPlayingFromInternet()));
            result = mediaPlayerService.isPlayingFromInternet();
        } else {
            result = false;
        }
        logger.debug("isPlayingFromInternet() -> result: {}", Boolean.valueOf(result));
        return result;
    }

    private boolean isPlayingFromOfflineCache() {
        logger.debug("isPlayingFromOfflineCache() - isNotStopped: {}  isMansion: {} ", Boolean.valueOf(isNotStopped()),
                Boolean.valueOf(mansionOrLocalMediaPlayerServiceDelegate.isMansionMediaPlayer()));
        boolean result;
        // Only the local player can play from the offline cache, so the Mansion player or a
        // stopped player give false.
        if (isNotStopped() && !mansionOrLocalMediaPlayerServiceDelegate.isMansionMediaPlayer()) {
            logger.debug("isPlayingFromOfflineCache() -      doesLocalPlayerPlaysFromOfflineCache: {}",
                    Boolean.valueOf(mediaPlayerService.isPlayingFromOfflineCache()));
            result = mediaPlayerService.isPlayingFromOfflineCache();
        } else {
            result = false;
        }
        logger.debug("isPlayingFromOfflineCache() -> result: {}", Boolean.valueOf(result));
        return result;
    }

    public boolean isCurrentMediaItemPlayable() {
        MediaItem mediaItem = getCurrentlyPlayedMediaItem();
        return isMediaItemPlayable(mediaItem);
    }

    /**
     * Checks if given media item can be played with the current API, Pure Music and media server availability.
     */
    public boolean isMediaItemPlayable(MediaItem mediaItem) {
        // Rules by item type: LC tracks are always playable; media-server tracks need their server
        // active; cached Pure Music tracks need either an offline copy or both the API and Pure
        // Music support; plain Pure Music tracks need both; any other type only needs the API. For
        // example, an offline-cached track is still playable while the API is down. A null item is
        // not playable.
        boolean isPlayable = false;
        if (mediaItem != null) {
            boolean isApiAvailable = apiService.isAvailable();
            boolean isPMSupported = pureMusicService.isPureMusicSupported();
            if (mediaItem instanceof LCTrackMediaItem) {
                isPlayable = true;
            } else if (mediaItem instanceof MediaServerTrackMediaItem) {
                isPlayable = isMediaServerOn((MediaServerTrackMediaItem) mediaItem);
            } else if (mediaItem instanceof PMTrackCacheEntityMediaItem) {
                // Tested before PMTrackMediaItem, so the offline-cache branch applies first if a
                // cached item is also a PMTrackMediaItem.
                isPlayable = ((PMTrackCacheEntityMediaItem) mediaItem).isOfflineCached() || (isApiAvailable && isPMSupported);
            } else if (mediaItem instanceof PMTrackMediaItem) {
                isPlayable = isApiAvailable && isPMSupported;
            } else {
                isPlayable = isApiAvailable;
            }
        }
        return isPlayable;
    }

    /**
     * State-change listener forwarding player state changes to the registered listeners.
     */
    class MediaPlayerStateChangeHandler implements MediaPlayerService.MediaPlayerStateChangeListener {

        @Override
        public void onStateChanged(PlayerState fromState, PlayerState toState) {
            logger.debug("on player state change: from:{}  to:{}", fromState, toState);

            // Fires when the paused or playing grouping flips between the two states. For example,
            // Playing to Pausing changes the paused flag from false to true, so it fires;
            // SeekingOnPause to Paused stays paused and stays not-playing, so it does not.
            if (isPausedState(fromState) != isPausedState(toState) || MediaPlayerServiceHelper.isPlayingOrGoingToPlayState(fromState) != MediaPlayerServiceHelper.isPlayingOrGoingToPlayState(toState)) {
                nowPlayingEventsListenersCollection.onPlayOrPause();
            }

            // Stable to unstable reports the target state as the start of a transition; unstable
            // to stable reports the state being left as its end. A move between two unstable
            // states, or between two stable ones, fires neither.
            if (MediaPlayerServiceHelper.isStableState(fromState) && ! MediaPlayerServiceHelper.isStableState(toState)) {
                playerTransitionListenersCollection.onTransitionStarted(toState);
            } else
                if (! MediaPlayerServiceHelper.isStableState(fromState) && MediaPlayerServiceHelper.isStableState(toState)) {
                    playerTransitionListenersCollection.onTransitionFinished(fromState);
                }            

            // Entering Initializing is reported as a change of media player, so listeners can
            // refresh anything tied to the player in use.
            if (toState == PlayerState.Initializing) {
                nowPlayingEventsListenersCollection.onMediaPlayerChanged();
            }
        }
    }

    /**
     * Event handler registered on the media player, handling its events.
     */
    class NowPlayingEventsHandler extends BaseMediaPlayerEventListener {

        @Override
        public void onPlayingStarted() {
            logger.debug("event from player: onPlayingStarted");
            // A successful start clears any error left from the previous item.
            mediaPlayerException = null;
            nowPlayingEventsListenersCollection.onPlayOrPause();
        }

        @Override
        public void onInitializationStarted() {
            logger.debug("event from player: onInitializationStarted");
        }

        @Override
        public void onInitialized() {
            logger.debug("event from player: onInitialized");
        }

        @Override
        public void onInitializationError() {
            logger.debug("event from player: onInitializationError");
        }

        @Override
        public void onInitializedPlaying() {
            // Same as onPlayingStarted: an initialization that ends in playing also clears the
            // error and updates play/pause listeners.
            logger.debug("event from player: onInitializedPlaying");
            mediaPlayerException = null;
            nowPlayingEventsListenersCollection.onPlayOrPause();
        }

        @Override
        public void onInitializedPaused() {
            logger.debug("event from player: onInitializedPaused");
        }

        @Override
        public void onFinishingStarted() {
            logger.debug("event from player: onFinishingStarted");
        }

        @Override
        public void onFinished() {
            logger.debug("event from player: onFinished");
        }

        @Override
        public void onStartingPlaying(PlayerState fromState, MediaItem mediaItem) {
            logger.debug("event from player: onStartingPlaying, fromState={} mediaItem={}", fromState, mediaItem.getTitle());
            // A new item is starting, so the flag tied to the previous item is reset.
            wasPlayingBeforePlayabilityLost = false;
        }

        @Override
        public void onStartingPlayingAgain() {
            logger.debug("event from player: onStartingPlayingAgain");
        }

        @Override
        public void onSeekingOnPlayingStarted() {
            logger.debug("event from player: onSeekingOnPlayingStarted");
        }

        @Override
        public void onSoughtOnPlaying() {
            logger.debug("event from player: onSoughtOnPlaying");
        }

        @Override
        public void onPausingStarted() {
            logger.debug("event from player: onPausingStarted");
        }

        @Override
        public void onPaused() {
            logger.debug("event from player: onPaused");
        }

        @Override
        public void onResumingStarted() {
            logger.debug("event from player: onResumingStarted");
        }

        @Override
        public void onResumed() {
            logger.debug("event from player: onResumed");
        }

        @Override
        public void onStoppingStarted(PlayerState fromState) {
            logger.debug("event from player: onStoppingStarted");
        }

        @Override
        public void onStopped() {
            logger.debug("event from player: onStopped");
            // Any stop clears the error, including a stop issued because an item was unplayable;
            // startPlayingIfPlayable may set it again just below.
            mediaPlayerException = null;
            // A deferred change from requestMediaItemChange or playAnotherIfPlayable is done here,
            // and the flag is cleared afterwards; otherwise listeners are only told the current
            // item may have changed.
            if (isChangeAfterStopRequested) {
                logger.debug("onStopped() change requested");
                MediaItem mediaItemToPlay = getCurrentlyPlayedMediaItem();
                if (mediaItemToPlay!=null) {
                    startPlayingIfPlayable(mediaItemToPlay);
                }
                isChangeAfterStopRequested = false;
            } else {
                nowPlayingEventsListenersCollection.onPlayedMediaItemChanged();
            }
        }

        @Override
        public void onSeekingOnPauseStarted() {
            logger.debug("event from player: onSeekingOnPauseStarted");
        }

        @Override
        public void onSoughtOnPause() {
            logger.debug("event from player: onSoughtOnPause");
        }

        @Override
        public void onCleanedAfterError() {
            logger.debug("event from player: onCleanedAfterError");
        }

        @Override
        public void onError(PlayerState fromState, MediaPlayerException mediaPlayerException) {
            logger.debug("event from player: onError fromState={} exception={}", fromState, mediaPlayerException!=null ? mediaPlayerException.getMessage() : null);
            // The index is taken before the delay so the background task can tell whether the user
            // changed track in the meantime.
            final int beforePlayedMediaItemIndex = playingQueueService.getCurrentlyPlayedMediaItemIndex();
            // The error is kept for the UI, and the delayed task below uses it to decide whether
            // to advance.
            NowPlayingService.this.mediaPlayerException = mediaPlayerException;

            BackgroundExecutor.execute(new Runnable() {
                public void run() {
                    // Waits 3000 ms on a background thread, so the error stays visible for a while
                    // and the thread that delivered the event is not blocked.
                    ThreadUtil.sleep(3000);
                    // Advances only if the same queue index is still current and the error has not
                    // been cleared by a later start, stop or change.
                    if (beforePlayedMediaItemIndex == playingQueueService.getCurrentlyPlayedMediaItemIndex() && NowPlayingService.this.mediaPlayerException!=null) {
                        logger.debug("After 3s: automatically changing track");
                        // With ONCE it moves on unless this is the last item; with LIST it always
                        // moves on; with TRACK it stays stopped. For example, an error on item 3
                        // of 5 in ONCE mode moves to item 4, and an error on item 5 stays put.
                        if ((repeatMode==RepeatMode.ONCE && !NowPlayingService.this.playingQueueService.isPlayingLast()) || repeatMode==RepeatMode.LIST) {
                            logger.debug("Changing track to next");
                            NowPlayingService.this.next();
                        } else {
                            logger.debug("Last track or repeat once mode on -> Not changing track, but keep stopped.");
                        }                                            
                    } else {
                        logger.debug("After 3s: Track was changed while waiting. Nothing to do.");
                    }
                };
            });
        }

        @Override
        public void onPlaybackCompleted() {
            logger.debug("event from player: onPlaybackCompleted");
            // The follow-up runs on a background thread instead of inside the player's completion
            // callback.
            BackgroundExecutor.execute(new Runnable() {
                public void run() {
                    logger.debug("     ..... onPlaybackCompleted BG thread");
                    // TRACK replays the same item through the player without touching the queue.
                    if (repeatMode==RepeatMode.TRACK)
                    {
                        logger.debug("onPlaybackCompleted - end of track, repeat");
                        mediaPlayerService.playAgain();
                    }
                    else
                        if (repeatMode==RepeatMode.ONCE && playingQueueService.isPlayingLast()) 
                        {
                            logger.debug("onPlaybackCompleted - end of last track -> STOP");
                            // ONCE on the last item stops, which also resets the queue to its
                            // first item and notifies listeners.
                            stop();
                        }
                        else
                        {
                            logger.debug("onPlaybackCompleted - end of track -> NEXT");
                            // Every other case moves on, including LIST on the last item, where
                            // the queue service decides which item comes next.
                            next();
                        }
                };
            });
        }
    }
}
