package com.galravex.nemo.services.nowplaying;

import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;

/**
 * Event listeners can extend this to get an empty implementation of the listener interface
 * and only implement listener methods that are necessary.
 */
public class BaseMediaPlayerEventListener implements MediaPlayerService.MediaPlayerEventListener {

    /**
     * Every callback is a no-op, so a subclass overrides only the events it cares about. A
     * subclass registered with BaseDelegateMediaPlayerService must still be removed when
     * destroyed.
     */
    @Override
    public void onInitializationStarted() {
        // empty impl
    }

    @Override
    public void onInitializationError() {
        // empty impl
    }

    @Override
    public void onInitialized() {
        // empty impl
    }

    @Override
    public void onInitializedPlaying() {
        // empty impl
    }

    @Override
    public void onInitializedPaused() {
        // empty impl
    }

    @Override
    public void onFinishingStarted() {
        // empty impl
    }

    @Override
    public void onFinished() {
        // empty impl
    }

    @Override
    public void onStartingPlaying(MediaPlayerService.PlayerState fromState, MediaItem mediaItem) {
        // empty impl
    }

    @Override
    public void onStartingPlayingAgain() {
        // empty impl
    }

    @Override
    public void onPlayingStarted() {
        // empty impl
    }

    @Override
    public void onSeekingOnPlayingStarted() {
        // empty impl
    }

    @Override
    public void onSoughtOnPlaying() {
        // empty impl
    }

    @Override
    public void onPausingStarted() {
        // empty impl
    }

    @Override
    public void onPaused() {
        // empty impl
    }

    @Override
    public void onResumingStarted() {
        // empty impl
    }

    @Override
    public void onResumed() {
        // empty impl
    }

    @Override
    public void onPlaybackCompleted() {
        // empty impl
    }

    @Override
    public void onStoppingStarted(MediaPlayerService.PlayerState fromState) {
        // empty impl
    }

    @Override
    public void onStopped() {
        // empty impl
    }

    @Override
    public void onSeekingOnPauseStarted() {
        // empty impl
    }

    @Override
    public void onSoughtOnPause() {
        // empty impl
    }

    /**
     * fromState is the state the error happened in. FrontMediaPlayerServiceDelegate uses it to
     * keep the listening activity after an error in StartingPlaying.
     */
    @Override
    public void onError(MediaPlayerService.PlayerState fromState, MediaPlayerException mediaPlayerException) {
        // empty impl
    }

    @Override
    public void onCleanedAfterError() {
        // empty impl
    }

}
