/*
 * Contract for a media player that moves through PlayerState values and reports the moves to two
 * kinds of listener. State-change listeners receive each (from, to) pair. Event listeners receive
 * a callback for each step, often as a started and finished pair. The interface also runs
 * caller-supplied strategies through the player, with or without a result.
 */
package com.galravex.nemo.services.nowplaying;

import com.galravex.nemo.services.ReturningRunnable;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;

public interface MediaPlayerService {

    public abstract void startPlaying(MediaItem mediaItem);

    public abstract void playAgain();

    public abstract void playAnother(MediaItem mediaItem);

    /**
     * msec is a position in milliseconds, the same unit as getCurrentTimeMs and getDurationMs.
     */
    public abstract void seek(int msec);

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void finish();

    public abstract void init();

    public abstract void addStateChangeListener(MediaPlayerStateChangeListener listener);

    public abstract void removeStateChangeListener(MediaPlayerStateChangeListener listener);

    public abstract void addEventListener(MediaPlayerEventListener listener);

    public abstract void removeEventListener(MediaPlayerEventListener listener);

    public abstract PlayerState getPlayerState();

    public abstract int getCurrentTimeMs();

    public int getDurationMs();

    public abstract MediaPlayerException getError();

    public abstract MediaItem getPlayedMediaItem();

    public abstract void executeStrategy(Runnable strategy);

    /**
     * Declared to throw Exception, so callers must catch or rethrow whatever the strategy or its
     * execution raises.
     */
    public abstract <T> T executeStrategyWithResult(ReturningRunnable<T> returningStrategy) throws Exception;

    public interface MediaPlayerStateChangeListener {

        public void onStateChanged(PlayerState fromState, PlayerState toState);
    }

    /**
     * Many steps come as a started and finished pair, such as onPausingStarted and onPaused,
     * matching the Pausing and Paused states.
     */
    public interface MediaPlayerEventListener {

        void onInitializationStarted();

        void onInitializationError();

        void onInitialized();

        void onInitializedPlaying();

        void onInitializedPaused();

        void onFinishingStarted();

        void onFinished();

        void onStartingPlaying(PlayerState fromState, MediaItem mediaItem);

        void onPlayingStarted();

        void onSeekingOnPlayingStarted();

        void onSoughtOnPlaying();

        void onPausingStarted();

        void onPaused();

        void onSeekingOnPauseStarted();

        void onSoughtOnPause();

        void onResumingStarted();

        void onResumed();

        void onPlaybackCompleted();

        void onStoppingStarted(PlayerState fromState);

        void onStopped();

        /**
         * fromState is the state in which the failure occurred, and error carries its error code.
         */
        void onError(PlayerState fromState, MediaPlayerException error);

        void onCleanedAfterError();

        void onStartingPlayingAgain();
    }

    public static enum PlayerState {
        Idle,
        Initializing,
        Finishing,
        Initialized,
        Error,
        StartingPlaying,
        StartingPlayingAgain,
        Playing,
        SeekingOnPlaying,
        Pausing,
        Paused,
        SeekingOnPause,
        ResumingPlaying,
        PlaybackCompleted,
        TransitionToPlaybackCompleted,
        Stopping;

        /**
         * Linear identity check over the varargs. For example, Paused.in(Playing, Paused) returns
         * true, Idle.in(Playing, Paused) returns false, and a call with no arguments returns
         * false.
         */
        public boolean in(PlayerState... playerStates) {
            boolean found = false;
            for (PlayerState playerState : playerStates) {
                if (playerState == this) {
                    found = true;
                    break;
                }
            }
            return found;
        }
    }

}
