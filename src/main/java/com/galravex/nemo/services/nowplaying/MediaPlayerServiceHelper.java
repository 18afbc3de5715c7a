/*
 * Coordinates state changes of a MediaPlayerService. It resolves a media item's audio URI on a
 * background thread, drives the player toward the Initialized state by initializing or stopping
 * it, and runs callbacks once that state is entered. Decisions that read the player state run
 * inside runnables handed to the service's executeStrategy or executeStrategyWithResult. Waits
 * rely on a state-change listener that is added in the same runnable that checks the current
 * state. Static predicates sort PlayerState values into stable, stoppable, going-to-stop and
 * playing groups, and the instance methods use them to pick a branch.
 */
package com.galravex.nemo.services.nowplaying;

import com.galravex.nemo.services.ReturningRunnable;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.statemachine.StopException;
import com.galravex.nemo.services.statemachine.TransitionStopChecker;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.util.concurrency.WaitForEventUtil;
import com.melsavia.android.util.concurrency.WaitForEventWithValueUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaPlayerServiceHelper {

    private static final Logger logger = LoggerFactory.getLogger(MediaPlayerServiceHelper.class);

    /**
     * The service whose state is read and changed by every instance method; its class's simple
     * name prefixes each log line.
     */
    final MediaPlayerService mediaPlayerService;

    public MediaPlayerServiceHelper(MediaPlayerService mediaPlayerService) {
        this.mediaPlayerService = mediaPlayerService;
    }

    /**
     * Returns <code>MediaItem</code>'s audio URI to play, resolved on a background thread.
     * Throws <code>StopException</code> if a stop of the transition has been requested meanwhile.
     */
    public static String getUriToPlay(final MediaItem mediaItem, final boolean forLocalPlayer, final TransitionStopChecker transitionStopChecker) throws StopException {
        // Holds the URI produced on the background thread and lets the calling thread block until
        // it arrives.
        final WaitForEventWithValueUtil<String> waitForEvent = new WaitForEventWithValueUtil<String>();
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                // The lookup runs on the background executor, so a slow getAudioUrl blocks only
                // this waiter; its result is both the event and the value returned below.
                waitForEvent.notifyEvent(mediaItem.getAudioUrl(forLocalPlayer));
            };
        });

        // The wait object is handed to the stop checker before blocking, so the checker has it
        // while the lookup is still pending.
        transitionStopChecker.notifyStopRequestTo(waitForEvent);
        waitForEvent.waitForEvent();

        // Checked after the wait ends, so a stop requested during the lookup ends in a
        // StopException rather than a returned URI.
        transitionStopChecker.checkIsStopRequested();

        return waitForEvent.getValue();
    }

    /**
     * Stops <code>mediaPlayerService</code> and executes a <code>toExecuteAfterStop</code> after stop.
     */
    public void stopAndExecute(final Runnable toExecuteAfterStop) {
        logger.debug("MPS:{}: stopAndExecute()", mediaPlayerService.getClass().getSimpleName());

        // The state check and the chosen action are deferred to the service's strategy execution
        // instead of reading the state here.
        mediaPlayerService.executeStrategy(new Runnable() {
            public void run() {
                stopAndExecuteInternal(toExecuteAfterStop);
            };
        });
    }

    private void stopAndExecuteInternal(final Runnable toExecuteAfterStop) {
        // The branches are tried in order. Given the sets in isGoingToStopState and
        // isStoppableState, only Idle and Finishing fall through to the final warning branch,
        // where toExecuteAfterStop is not run.
        final MediaPlayerService.PlayerState currentState = mediaPlayerService.getPlayerState();
        if(currentState == MediaPlayerService.PlayerState.Initialized){
            logger.debug("MPS:{}: stopAndExecute() : is stopped now: execute", mediaPlayerService.getClass().getSimpleName());
            //is stopped now
            toExecuteAfterStop.run();
        }else if(isGoingToStop()){
            // Stopping, Error and Initializing land here: no stop call is issued, only a
            // background wait until Initialized is entered.
            logger.debug("MPS:{}: stopAndExecute() : is going to stop: wait ", mediaPlayerService.getClass().getSimpleName());
            //is going to stop. execute when reachet stopped, wait on dedicated thread
            waitForStateAsync(MediaPlayerService.PlayerState.Initialized, new Runnable() {
                public void run() {
                    toExecuteAfterStop.run();
                }
            });
        }else if(isStoppableState()){
            // Any state outside the excluded list, such as Playing or Paused, is stopped first and
            // then awaited; the wait runs on a background thread, so this strategy call returns at
            // once.
            logger.debug("MPS:{}: stopAndExecute() : is in stoppable state -> execute stop and wait", mediaPlayerService.getClass().getSimpleName());
            //is in stoppable state -> execute stop and wait, execute after waiting, wait on dedicated thread
            mediaPlayerService.stop();
            // Started after stop(); if Initialized was already reached by then, waitForStateSynch
            // returns without waiting and the callback runs immediately.
            waitForStateAsync(MediaPlayerService.PlayerState.Initialized, new Runnable() {
                public void run() {
                    toExecuteAfterStop.run();
                }
            });
        }else{
            logger.warn("MPS:{}: stopAndExecute(): Don't know what to do. CurrentState: {}", mediaPlayerService.getClass().getSimpleName(), currentState);
            //Don't know what to do ;-(
        }
    }

    /**
     * Stops <code>mediaPlayerService</code> and goes to <code>Finished</code> state.
     */
    public void stopAndFinish() {
        logger.debug("MPS:{}: stopAndFinish()", mediaPlayerService.getClass().getSimpleName());

        // Idle and Finishing need nothing, and Initializing is finished directly. Any other state
        // is first brought to Initialized through stopAndExecute, and finish() then runs from the
        // wait thread.
        mediaPlayerService.executeStrategy(new Runnable() {
            public void run() {
                MediaPlayerService.PlayerState currentState = mediaPlayerService.getPlayerState();
                if(currentState == MediaPlayerService.PlayerState.Idle || currentState == MediaPlayerService.PlayerState.Finishing){
                    //pass
                }else if(currentState == MediaPlayerService.PlayerState.Initializing){
                    mediaPlayerService.finish();
                }else {
                    // Example: from Playing, stopAndExecute issues stop(), a background thread
                    // waits for Initialized, and then finish() is called.
                    stopAndExecute(new Runnable() {
                        public void run() {
                            logger.debug("MPS:{}: stopAndFinish() : Initialized reached, now start finish", mediaPlayerService.getClass().getSimpleName());
                            mediaPlayerService.finish();
                        }
                    });
                }
            }
        });
    }


    public boolean isStableState() {
        return isStableState(mediaPlayerService.getPlayerState());
    }

    /**
     * @return <code>true</code> when <code>PlayerState</code> is one of:
     * Idle, Initialized, Playing, Paused, PlaybackCompleted, Idle
     * <p/>
     * <code>false</code> otherwise.
     */
    public static boolean isStableState(MediaPlayerService.PlayerState playerState) {
        // Membership is tested with PlayerState.in; transitional states such as Stopping or
        // StartingPlaying give false.
        return playerState.in(
                MediaPlayerService.PlayerState.Idle,
                MediaPlayerService.PlayerState.Initialized,
                MediaPlayerService.PlayerState.Playing,
                MediaPlayerService.PlayerState.Paused,
                MediaPlayerService.PlayerState.PlaybackCompleted,
                MediaPlayerService.PlayerState.Idle
        );
    }

    /**
     * Defined by exclusion, so every state not listed counts as stoppable. For example, Playing,
     * Paused or PlaybackCompleted give true, while Idle or Stopping give false.
     */
    public static boolean isStoppableState(MediaPlayerService.PlayerState playerState) {
        return !playerState.in(
                MediaPlayerService.PlayerState.Idle,
                MediaPlayerService.PlayerState.Initializing,
                MediaPlayerService.PlayerState.Finishing,
                MediaPlayerService.PlayerState.Error,
                MediaPlayerService.PlayerState.Initialized,
                MediaPlayerService.PlayerState.Stopping
        );
    }

    public boolean isStoppableState() {
        return isStoppableState(mediaPlayerService.getPlayerState());
    }

    /**
     * stopAndExecuteInternal and goToInitialized treat these states as needing only a wait for
     * Initialized, with no stop() call.
     */
    public static boolean isGoingToStopState(MediaPlayerService.PlayerState playerState) {
        return playerState.in(
                MediaPlayerService.PlayerState.Stopping,
                MediaPlayerService.PlayerState.Error,
                MediaPlayerService.PlayerState.Initializing
        );
    }

    public boolean isGoingToStop() {
        return isGoingToStopState(mediaPlayerService.getPlayerState());
    }

    /**
     * Returns <code>true</code> if <code>playerState</code> is in any state in which
     * media player can be stopped, the same track can be played again or different
     * track can be set.
     * <p/>
     * In general - it's MediaPlayerService started.
     */
    public static boolean isStateWithPossiblePlayAnother(MediaPlayerService.PlayerState playerState) {
        return (playerState.in(
                MediaPlayerService.PlayerState.StartingPlaying,
                MediaPlayerService.PlayerState.Playing,
                MediaPlayerService.PlayerState.Pausing,
                MediaPlayerService.PlayerState.Paused,
                MediaPlayerService.PlayerState.SeekingOnPause,
                MediaPlayerService.PlayerState.SeekingOnPlaying,
                MediaPlayerService.PlayerState.TransitionToPlaybackCompleted,
                MediaPlayerService.PlayerState.PlaybackCompleted,
                MediaPlayerService.PlayerState.ResumingPlaying));
    }

    /**
     * Returns <code>true</code> if <code>state</code> is one of:
     * Playing, ResumingPlaying, SeekingOnPlaying, StartingPlaying, StartingPlayingAgain
     * otherwise return <code>false</code>
     */
    public static boolean isPlayingOrGoingToPlayState(MediaPlayerService.PlayerState state) {
        return state.in(MediaPlayerService.PlayerState.Playing,
                MediaPlayerService.PlayerState.ResumingPlaying,
                MediaPlayerService.PlayerState.SeekingOnPlaying,
                MediaPlayerService.PlayerState.StartingPlaying,
                MediaPlayerService.PlayerState.StartingPlayingAgain);
    }

    /**
     * Runs <code>runOnStateReached</code> when <code>playerState</code> is reached.
     * May be called from any thread.
     */
    public void waitForStateAsync(final MediaPlayerService.PlayerState playerStateToWaitFor, final Runnable runOnStateReached) {
        // The blocking wait and the callback both run on a BackgroundExecutor thread, so callers
        // inside a strategy runnable, as in stopAndExecuteInternal, are not blocked.
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                // Returns at once when the state already matches, and runOnStateReached then runs
                // immediately on the background thread.
                waitForStateSynch(playerStateToWaitFor);
                runOnStateReached.run();
            }
        });
    }

    /**
     * Wait's synchronously for a <code>playerStateToWaitFor</code> state.
     * Wait's ONLY if current state is different than this.
     * May be called from any thread.
     */
    public void waitForStateSynch(final MediaPlayerService.PlayerState playerStateToWaitFor) {


        final WaitForEventUtil waitForEventUtil = new WaitForEventUtil();

        // Fires only on a transition into the awaited state; other transitions are ignored, so the
        // wait lasts until that exact state is entered.
        final MediaPlayerService.MediaPlayerStateChangeListener listener = new MediaPlayerService.MediaPlayerStateChangeListener() {
            public void onStateChanged(MediaPlayerService.PlayerState lastState, MediaPlayerService.PlayerState currentState) {
                if (currentState == playerStateToWaitFor) {
                    waitForEventUtil.notifyEvent();
                }
            }
        };

        boolean shouldWait = false;
        try {
            // The listener is added only when the state differs, inside the same runnable that
            // reads the state, and not as a separate call made afterwards.
            shouldWait = mediaPlayerService.executeStrategyWithResult(new ReturningRunnable<Boolean>() {
                public Boolean run() {
                    if (mediaPlayerService.getPlayerState() != playerStateToWaitFor) {
                        logger.debug("MPS:{}: Check, if waiting is necessary? yes - current state {} is different than {}", mediaPlayerService.getClass().getSimpleName(), mediaPlayerService.getPlayerState(), playerStateToWaitFor);
                        mediaPlayerService.addStateChangeListener(listener);
                        return true;
                    }
                    logger.debug("MPS:{}: Check, if waiting is necessary? no - current state is {}", mediaPlayerService.getClass().getSimpleName(), mediaPlayerService.getPlayerState());
                    return false;
                }
            });
        } catch (Exception e) {
            // If the check throws, shouldWait stays false, so the method logs the error and
            // returns without waiting.
            logger.error(String.format("MPS:%s: Unexpected error:", mediaPlayerService.getClass().getSimpleName()), e);
        }

        if(shouldWait){
            logger.debug("MPS:{}: Start waiting for state {}. ({})", mediaPlayerService.getClass().getSimpleName(), playerStateToWaitFor, waitForEventUtil);
            waitForEventUtil.waitForEvent();
            logger.debug("MPS:{}: Wait for state finished. current state {}", mediaPlayerService.getClass().getSimpleName(), mediaPlayerService.getPlayerState());
        }

        // Runs on both paths, including when no wait was needed, so the listener does not stay
        // registered after the method returns.
        mediaPlayerService.removeStateChangeListener(listener);
    }

    /**
     * Goes synchronously to <code>Initialized</code> <code>PlayerState</code> 
     * (wherever it is). May be called from any thread.
     * 
     * @return <code>true</code> if <code>PlayerState</code> will be changed and
     * it's now needed to wait for this state. <code>false</code> if 
     * <code>PlayerState</code> has been already <code>Initialized</code>.
     */ 
    public boolean goToInitialized() {
        try {
            logger.debug("MPS:{}: goToInitialized() current state {}", mediaPlayerService.getClass().getSimpleName(),
                    mediaPlayerService.getPlayerState());
            
            // Decides and starts the move inside the strategy. Initialized returns false, Idle
            // calls init(), stoppable states call stop(), and going-to-stop states only need
            // waiting. The one remaining state, Finishing, throws.
            boolean needsWaiting = mediaPlayerService.executeStrategyWithResult(
                    new ReturningRunnable<Boolean>() {
                        public Boolean run() throws Exception {
                            MediaPlayerService.PlayerState currentState = mediaPlayerService.getPlayerState();
                            if (currentState == MediaPlayerService.PlayerState.Initialized) {
                                //pass;
                                return false;
                            } else if (currentState == MediaPlayerService.PlayerState.Idle) {
                                mediaPlayerService.init();
                                return true;
                            } else if (isStoppableState(currentState)) {
                                mediaPlayerService.stop();
                                return true;
                            } else if (isGoingToStopState(currentState)) {
                                return true;
                            }else{
                                String message = String.format("processInitializing() MPS:%s has completely unexpected state %s. Dont know what to do", mediaPlayerService.getClass().getSimpleName(), currentState);
                                throw new RuntimeException(message);
                            }
                        }
            
            }).booleanValue();
            
            logger.debug("MPS:{}: goToInitialized() media player directed towards Intialized state and needs waiting? {}",
                    mediaPlayerService.getClass().getSimpleName(), needsWaiting);
            
            // true means the caller must still wait for Initialized, as
            // goToInitializedAndWaitSynch does.
            return needsWaiting;
        } catch (RuntimeException e) {
            // Runtime exceptions, including the one thrown for an unexpected state, pass through
            // unchanged; only checked exceptions are wrapped below.
            throw e;
        } catch(Exception e){
            throw new RuntimeException("LocalMPS.processInitializing() Unexpected exception", e);
        }
    }
    
    /**
     * Goes to <code>Initialized</code> <code>PlayerState</code> (wherever it is)
     * and waits synchronously for this state. May be called from any thread.
     */
    public void goToInitializedAndWaitSynch(){
        // Skips the wait when the player was already Initialized; otherwise it blocks the calling
        // thread until Initialized is entered.
        boolean needsWaiting = goToInitialized();
        if (needsWaiting) {
            waitForStateSynch(MediaPlayerService.PlayerState.Initialized);
        }
    }
    
    
}
