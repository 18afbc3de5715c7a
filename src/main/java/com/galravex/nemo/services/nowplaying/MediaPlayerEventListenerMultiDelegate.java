/*
 * Fans each media player event out to every listener in a collection supplied by the owner. Each
 * callback first takes a snapshot of the collection while locked on it, then calls the listeners
 * one by one with the same arguments. Because the owner keeps the live collection, listeners it
 * adds or removes take effect from the next event on.
 */
package com.galravex.nemo.services.nowplaying;

import com.galravex.nemo.services.nowplaying.MediaPlayerService.MediaPlayerEventListener;
import com.galravex.nemo.services.nowplaying.MediaPlayerService.PlayerState;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The class implements the same MediaPlayerEventListener interface as its targets. A player can
 * therefore hold this single listener and still reach all registered ones.
 */
public class MediaPlayerEventListenerMultiDelegate
        implements MediaPlayerEventListener {

    /**
     * Shared with the constructor's caller and not copied, so it is read live on every event. It
     * also serves as the lock object for taking snapshots.
     */
    private final Collection<MediaPlayerEventListener> targetEventListeners;

    /**
     * A null collection is accepted here but fails on the first event, when synchronized(null)
     * throws NullPointerException.
     */
    public MediaPlayerEventListenerMultiDelegate(Collection<MediaPlayerEventListener> targetEventListeners) {
        this.targetEventListeners = targetEventListeners;
    }

    @Override
    public void onInitializationStarted() {
        // Listeners run on the snapshot and outside the lock. A listener may therefore add or
        // remove listeners during its callback without a ConcurrentModificationException.
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onInitializationStarted();
        }
    }

    @Override
    public void onInitializationError() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onInitializationError();
        }
    }

    @Override
    public void onInitialized() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onInitialized();
        }
    }

    @Override
    public void onInitializedPlaying() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onInitializedPlaying();
        }
    }

    @Override
    public void onInitializedPaused() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onInitializedPaused();
        }
    }

    @Override
    public void onFinishingStarted() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onFinishingStarted();
        }
    }

    @Override
    public void onFinished() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onFinished();
        }
    }

    /**
     * Every listener receives the same fromState and mediaItem references, in the collection's
     * iteration order.
     */
    @Override
    public void onStartingPlaying(PlayerState fromState, MediaItem mediaItem) {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onStartingPlaying(fromState, mediaItem);
        }
    }

    @Override
    public void onPlayingStarted() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onPlayingStarted();
        }
    }

    @Override
    public void onSeekingOnPlayingStarted() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onSeekingOnPlayingStarted();
        }
    }

    @Override
    public void onSoughtOnPlaying() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onSoughtOnPlaying();
        }
    }

    @Override
    public void onPausingStarted() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onPausingStarted();
        }
    }

    @Override
    public void onPaused() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onPaused();
        }
    }

    @Override
    public void onSeekingOnPauseStarted() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onSeekingOnPauseStarted();
        }
    }

    @Override
    public void onSoughtOnPause() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onSoughtOnPause();
        }
    }

    @Override
    public void onResumingStarted() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onResumingStarted();
        }
    }

    @Override
    public void onResumed() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onResumed();
        }
    }

    @Override
    public void onPlaybackCompleted() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onPlaybackCompleted();
        }
    }

    /**
     * fromState is the state the player was leaving when stopping began, passed unchanged to each
     * listener.
     */
    @Override
    public void onStoppingStarted(PlayerState fromState) {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onStoppingStarted(fromState);
        }
    }

    @Override
    public void onStopped() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onStopped();
        }
    }

    /**
     * If a listener throws, the exception propagates out of this loop, and listeners later in the
     * snapshot miss this event.
     */
    @Override
    public void onError(PlayerState fromState, MediaPlayerException error) {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onError(fromState, error);
        }
    }

    @Override
    public void onCleanedAfterError() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onCleanedAfterError();
        }
    }

    @Override
    public void onStartingPlayingAgain() {
        for (MediaPlayerEventListener targetEventListener : copyTargetEventListeners()) {
            targetEventListener.onStartingPlayingAgain();
        }
    }
    
    /**
     * Holds the lock only long enough to copy. Any writer that also synchronizes on the same
     * collection cannot modify it mid-copy. An empty collection yields an empty list, and the
     * event is then dropped.
     */
    private Collection<MediaPlayerEventListener> copyTargetEventListeners() {
        synchronized(targetEventListeners) {
            return new ArrayList<MediaPlayerService.MediaPlayerEventListener>(targetEventListeners);
        }
    }

}
