package com.galravex.nemo.services.nowplaying;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.mansion.MansionMediaPlayerService;
import com.galravex.nemo.services.mansion.SessionService;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One app-wide instance holds the current target player and any pending switch; the two fields
 * below are read and changed under this object's lock.
 */
@EBean(scope = Scope.Singleton)
public class MansionOrLocalMediaPlayerServiceDelegate extends BaseDelegateMediaPlayerService implements MediaPlayerService,
                                                                                                        SessionService.SessionStateListener {
    //-------------------------------------------------------------------------
    // Static
    //-------------------------------------------------------------------------
    private static final Logger logger = LoggerFactory.getLogger(MansionOrLocalMediaPlayerServiceDelegate.class);

    //-------------------------------------------------------------------------
    // Members
    //-------------------------------------------------------------------------
    @Bean
    LocalMediaPlayerService localMediaPlayerService;

    @Bean
    MansionMediaPlayerService mansionMediaPlayerService;

    @Bean
    SessionService sessionService;

    /**
     * The requested target media player: true when the session is active and the Mansion
     * media player should be used, false for the local media player. The switch itself is
     * done only once the current target media player becomes Idle.
     */
    boolean isMansionRequested = false;

    /**
     * The media item that was played when the switch was requested; it is started again
     * on the Mansion media player once that player is Initialized.
     */
    MediaItem requestedMediaItemToPlay = null;


    /**
     * This listener is attached only to the current target player. doSwitch moves it from the old
     * player to the new one, so only the target's transitions drive switching.
     */
    MediaPlayerService.MediaPlayerStateChangeListener targetMediaPlayerStateChangeListener = new MediaPlayerService.MediaPlayerStateChangeListener() {
        public void onStateChanged(final MediaPlayerService.PlayerState fromState, MediaPlayerService.PlayerState toState) {
            // Same monitor as the background task in startChangeAsync, so a state callback and a
            // pending switch check never interleave.
            synchronized (MansionOrLocalMediaPlayerServiceDelegate.this) {
                // target MP switch -> see onSessionStateChanged where
                // the start point of the switching is and this is where it is proceeded in different-ways

                final MediaPlayerService currentTargetMP = getTargetMediaPlayer();

                // 1 -- finish the player once it leaves Initializing if a switch is needed
                if (toState.in(MediaPlayerService.PlayerState.Initialized, MediaPlayerService.PlayerState.Playing, MediaPlayerService.PlayerState.Paused) && fromState == MediaPlayerService.PlayerState.Initializing) {
                    logger.debug("onStateChanged(Initializing->{}): media player: {}", toState, currentTargetMP.getClass().getSimpleName());
                    // If the request changed while the player was initializing, finishing it lets
                    // it reach Idle later, where branch 2 does the switch.
                    if (isSwitchNeeded(currentTargetMP)) {
                        logger.debug("- - switch needed -> finish.");
                        currentTargetMP.finish();
                    }else {
                        // the Mansion player is initialized -> start playing the remembered media item
                        if (toState == MediaPlayerService.PlayerState.Initialized && requestedMediaItemToPlay != null && isMansionMediaPlayer()) {
                            logger.debug("- - need play -> startPlaying.   mediaitem: {}", requestedMediaItemToPlay);
                            // Started on a background thread, outside this callback and its lock.
                            // The item is read when the task is queued, not when it runs.
                            final MediaItem mediaItemToPlay = requestedMediaItemToPlay;
                            BackgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    currentTargetMP.startPlaying(mediaItemToPlay);
                                }
                            });
                        }
                    }
                }
                // 2 -- target MP become idle -> if any switch is needed then switch immediately
                else if (toState == MediaPlayerService.PlayerState.Idle) {
                    logger.debug("onStateChanged(->Idle): media player: {} ", currentTargetMP.getClass().getSimpleName());
                    // On Idle, the old player is detached and the target replaced.
                    // startChangeAsync then re-checks and initializes whichever player is now the
                    // target.
                    if (isSwitchNeeded(currentTargetMP)) {
                        logger.debug("- - switch needed -> switch.");
                        doSwitch(currentTargetMP);
                    }
                    logger.debug("- - startChangeAsync.");
                    // This runs even when no switch happened, so an Idle target that already
                    // matches the request is initialized again.
                    startChangeAsync();
                }
                else if (toState == MediaPlayerService.PlayerState.Finishing && fromState == MediaPlayerService.PlayerState.Initializing) {
                    // 3 -- Mansion is not supported -> therefore the only possible way this can be true is in the case of -> Initializing->Finishing
                    isMansionRequested = false;
                }
                else if (toState == MediaPlayerService.PlayerState.StartingPlaying && fromState == MediaPlayerService.PlayerState.Initialized) {
                    // 4 -- clear the remembered mediaItem, playing has started
                    requestedMediaItemToPlay = null;
                }
            }
        }
    };


    /**
     * Always starts on the local player. Listeners are attached here because the injected beans
     * are only set once injection is done.
     */
    @AfterInject
    protected void afterInject() {
        super.setTargetMediaPlayer(localMediaPlayerService);
        localMediaPlayerService.addStateChangeListener(targetMediaPlayerStateChangeListener);
        sessionService.registerListener(this);
    }

    @Override
    public void startPlaying(MediaItem mediaItem) {
        // clear the session when playing on the local player
        if (targetMediaPlayer == localMediaPlayerService) {
            // Playing locally clears the session, but only when the local player is the target, so
            // playing on Mansion keeps it.
            sessionService.clearSession();
        }

        super.startPlaying(mediaItem);
    }

    //-------------------------------------------------------------------------
    // SessionService.SessionStateListener
    //-------------------------------------------------------------------------

    @Override
    // when session is active switch to Mansion player otherwise switch to local player
    public synchronized void onSessionStateChanged(SessionService.SessionStateChangeEvent event) {
        // Both branches only record the requested target. The switch itself waits until the
        // current target is Idle.
        if (event.getNewSessionState() == SessionService.SessionState.Active) {
            logger.debug("onSessionStateChanged(Session is Active) current isMansionRequested: {}. CHANGE NEEDED. Current target MP State: {}", isMansionRequested, targetMediaPlayer.getPlayerState());
            this.isMansionRequested = true;
            rememberStateAndStartChange();
        }
        else {
            logger.debug("onSessionStateChanged(Session is not Active) current isMansionRequested: {}. CHANGE NEEDED. Current target MP State: {}", isMansionRequested, targetMediaPlayer.getPlayerState());

            this.isMansionRequested = false;
            rememberStateAndStartChange();
        }
    }

    /**
     * It is always called when a change is needed.
     * It remembers the current MediaItem to start playing on a different MediaPlayerService
     * and call asynchronously startChangeAsync to wait for the idle state of the current MediaPlayer.
     * If MediaPlayerService is in Finishing state then startChangeAsync is not called.
     */
    private void rememberStateAndStartChange() {
        // Read once into a local so that the item and the state below come from the same player.
        MediaPlayerService targetMPS = targetMediaPlayer;
        MediaItem currentlyPlayedMediaItem = targetMPS.getPlayedMediaItem();
        // Kept from the first change until Initialized->StartingPlaying clears it. For example,
        // Active, then inactive, then Active again keeps the item from the first change and does
        // not replace it with a later one.
        if (requestedMediaItemToPlay == null)
            requestedMediaItemToPlay = currentlyPlayedMediaItem; // remember only once, until playing is started
        logger.debug("rememberStateAndStartChange: requested set: isMansionRequested: {}. MediaItem: {}", isMansionRequested, requestedMediaItemToPlay != null? requestedMediaItemToPlay.getTitle() : null);

        MediaPlayerService.PlayerState currentMPState = targetMPS.getPlayerState();
        // A Finishing player later reaches Idle, and the listener calls startChangeAsync then, so
        // nothing is queued now.
        if (currentMPState != MediaPlayerService.PlayerState.Finishing) {
            logger.debug("rememberStateAndStartChange: Run async startChangeAsync");
            startChangeAsync();
        }
    }

    /**
     * This makes a decision after waiting if it is needed to change the MediaPlayerService
     * Conditions: 1) current MediaPlayerService is not Finishing
     *             2) it has to be Idle (target MP is in Initializing, Initialized, Playing, Paused, Stopped state, then it must wait)
     *
     */
    private void startChangeAsync() {
        // Takes the delegate lock itself, since it is called both with and without the lock held.
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                synchronized (MansionOrLocalMediaPlayerServiceDelegate.this) {
                    // no switch is pending yet -> check if it is needed
                    MediaPlayerService currentTargetMP = getTargetMediaPlayer();
                    if (isSwitchNeeded(currentTargetMP)) {
                        logger.debug("startChangeAsync(): switch needed.  isRequestedMansion: {} current player: {}  state: {}", isMansionRequested, currentTargetMP.getClass().getSimpleName(), currentTargetMP.getPlayerState());
                        // finish current MP when allowable
                        if (targetMediaPlayer.getPlayerState() == MediaPlayerService.PlayerState.Idle) {
                            logger.debug("startChangeAsync(): Idle -> doSwitch and startChangeAsync again");
                            doSwitch(currentTargetMP);
                            startChangeAsync();
                        }
                        else if (targetMediaPlayer.getPlayerState() != MediaPlayerService.PlayerState.Finishing) {
                            logger.debug("startChangeAsync(): need stop and finish -> stopAndFinish");
                            new MediaPlayerServiceHelper(targetMediaPlayer).stopAndFinish();
                        }
                    }
                    else {
                        logger.debug("startChangeAsync(): switch not needed.  isRequestedMansion: {} current player: {}  state: {}", isMansionRequested, currentTargetMP.getClass().getSimpleName(), currentTargetMP.getPlayerState());
                        // no switch needed -> start init when Idle
                        if (targetMediaPlayer.getPlayerState() == MediaPlayerService.PlayerState.Idle) {
                            logger.debug("startChangeAsync(): Idle -> init");
                            targetMediaPlayer.init();
                        }
                    }
                }
            }
        });
    }

    /**
     * Switch MediaPlayerService
     * @param currentTargetMP the current switched-from MediaPlayerService
     */
    void doSwitch(MediaPlayerService currentTargetMP) {
        // Detached first so that the old player's later transitions no longer drive switching.
        currentTargetMP.removeStateChangeListener(targetMediaPlayerStateChangeListener);
        MediaPlayerService futureTargetMP = getMediaPlayerFor(this.isMansionRequested);
        this.setTargetMediaPlayer(futureTargetMP);
        logger.debug("switched to {}", futureTargetMP.getClass().getSimpleName());
        futureTargetMP.addStateChangeListener(targetMediaPlayerStateChangeListener);
    }

    boolean isSwitchNeeded(MediaPlayerService targetMediaPlayerService) {
        // Reference comparison: true when the requested player is a different object from the
        // given one.
        return (getMediaPlayerFor(this.isMansionRequested) != targetMediaPlayerService);
    }

    MediaPlayerService getMediaPlayerFor(boolean toMansion) {
        return toMansion? mansionMediaPlayerService : localMediaPlayerService;
    }

    /**
     * @return true if the target media player service is the Mansion media player service
     */
    public boolean isMansionMediaPlayer() {
        return this.getTargetMediaPlayer() == mansionMediaPlayerService;
    }

}
