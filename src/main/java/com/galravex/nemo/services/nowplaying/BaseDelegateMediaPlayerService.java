/*
 * Forwards every MediaPlayerService call to a target that can be swapped. When no target is set,
 * calls do nothing and getters return neutral defaults: null, Idle, 0 or -1. Listeners are kept in
 * two local sets as well as on the target, so setTargetMediaPlayer can detach them from the old
 * target and attach them to the new one. Each forwarding method reads the target field once into a
 * local variable, so the null check and the call always use the same object even if the target
 * changes meanwhile.
 */
package com.galravex.nemo.services.nowplaying;

import com.galravex.nemo.services.ReturningRunnable;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A MediaPlayerService implementation that simply delegates all calls to the current target MediaPlayerService.
 * It offers a setTargetMediaPlayer(MediaPlayerService) method that can be used to change the target service along
 * the way. After that calls will be delegated to the new target.<br><br>
 * This allows the possibility to control the currently playing target indirectly, through clients invoking 
 * the same interface (the <code>MediaPlayerService</code>) continuously.<br><br>
 * Registered MediaPlayerEventListeners are properly kept in sync with the target. Because of this all listeners
 * need to be removeEventListener() when they are destroyed.
 */
public class BaseDelegateMediaPlayerService implements MediaPlayerService {

    /**
     * Null means no target, and every method below then falls back to its default. This field is
     * read without locking.
     */
    MediaPlayerService targetMediaPlayer;
    
    /**
     * Master copy of the registered event listeners, guarded by its own monitor and used to
     * re-register them when the target changes. Being a HashSet, adding the same listener twice
     * keeps a single entry.
     */
    final Set<MediaPlayerEventListener> eventListeners = new HashSet<MediaPlayerEventListener>();
    final Set<MediaPlayerStateChangeListener> stateChangeListeners = new HashSet<MediaPlayerStateChangeListener>();

    public BaseDelegateMediaPlayerService() {
        targetMediaPlayer = null;
    }
    
    public BaseDelegateMediaPlayerService(MediaPlayerService targetMediaPlayer) {
        this.targetMediaPlayer = targetMediaPlayer;
    }
    
    /**
     * Changes the execution target of the MP service. Calls will delegate to the new target after this 
     * call. Registered listeners are properly kept in sync. Old listeners need to be removed by the caller as usual.
     * @param targetMediaPlayer target MP service to set
     */
    public void setTargetMediaPlayer(MediaPlayerService targetMediaPlayer) {
        // Identity comparison, so setting the current target again, including null to null, is a
        // no-op and listeners are not removed and re-added.
        if (this.targetMediaPlayer != targetMediaPlayer) {
            
            MediaPlayerService previousTargetMediaPlayer;
            Collection<MediaPlayerEventListener> copyEventListeners;
            Collection<MediaPlayerStateChangeListener> copyStateChangeListeners;

            // Captures the old target and snapshots of both listener sets as one step. The
            // snapshots are then iterated outside this lock, so the targets' add and remove calls
            // run without holding this monitor.
            synchronized (this) {
                previousTargetMediaPlayer = this.targetMediaPlayer;
                copyEventListeners = copyEventListeners();
                copyStateChangeListeners = copyStateChangeListeners();
            }
            
            // Listeners leave the old target before the new one is installed, so the old target
            // stops notifying them. Example: with listeners A and B, replacing target X by Y
            // removes A and B from X, then adds A and B to Y.
            if (previousTargetMediaPlayer != null) {
                for (MediaPlayerEventListener eventListener : copyEventListeners) {
                    previousTargetMediaPlayer.removeEventListener(eventListener);
                }
                for (MediaPlayerStateChangeListener stateChangeListener : copyStateChangeListeners) {
                    previousTargetMediaPlayer.removeStateChangeListener(stateChangeListener);
                }
            }
            
            this.targetMediaPlayer = targetMediaPlayer;
            
            // Passing null only detaches the listeners; they stay in the local sets, ready to be
            // attached to a later target.
            if (targetMediaPlayer != null) {
                for (MediaPlayerEventListener eventListener : copyEventListeners) {
                    targetMediaPlayer.addEventListener(eventListener);
                }
                for (MediaPlayerStateChangeListener stateChangeListener : copyStateChangeListeners) {
                    targetMediaPlayer.addStateChangeListener(stateChangeListener);
                }
            }
        }
    }
    
    public MediaPlayerService getTargetMediaPlayer() {
        return targetMediaPlayer;
    }
    
    /**
     * The listener is recorded locally first so a later target swap carries it over, then it is
     * forwarded to the current target if there is one.
     */
    public void addEventListener(MediaPlayerEventListener eventListener) {
        
        synchronized (eventListeners) {
            eventListeners.add(eventListener);
        }
        
        MediaPlayerService targetMP = targetMediaPlayer;
        if (targetMP != null) {
            targetMP.addEventListener(eventListener);
        }
    }
    
    /**
     * Removing an unknown listener leaves the local set unchanged, and the remove call still
     * reaches the target.
     */
    public void removeEventListener(MediaPlayerEventListener eventListener) {
        
        synchronized (eventListeners) {
            eventListeners.remove(eventListener);
        }
        
        MediaPlayerService targetTmp = targetMediaPlayer;
        if (targetTmp != null) {
            targetTmp.removeEventListener(eventListener);
        }
    }
    
    public void addStateChangeListener(MediaPlayerStateChangeListener stateChangeListener) {

        synchronized (stateChangeListeners) {
            stateChangeListeners.add(stateChangeListener);
        }

        MediaPlayerService targetMP = targetMediaPlayer;
        if (targetMP != null) {
            targetMP.addStateChangeListener(stateChangeListener);
        }
    }

    public void removeStateChangeListener(MediaPlayerStateChangeListener stateChangeListener) {

        synchronized (stateChangeListeners) {
            stateChangeListeners.remove(stateChangeListener);
        }

        MediaPlayerService targetMP = targetMediaPlayer;
        if (targetMP != null) {
            targetMP.removeStateChangeListener(stateChangeListener);
        }
    }

    public com.galravex.nemo.services.nowplaying.mediaitem.MediaItem getPlayedMediaItem() {
        MediaPlayerService targetMP = targetMediaPlayer;
        return targetMP != null ? targetMP.getPlayedMediaItem() : null;
    }

    public MediaPlayerException getError() {
        MediaPlayerService targetMP = targetMediaPlayer;
        return targetMP != null ? targetMP.getError() : null;
    }

    public void stop() {
        MediaPlayerService targetMP = targetMediaPlayer;
        if (targetMP != null) {
            targetMP.stop();
        }
    }
    
    public PlayerState getPlayerState() {
        MediaPlayerService targetMP = targetMediaPlayer;
        // With no target the player reports Idle instead of null, so callers can compare states
        // without a null check.
        return targetMP != null ? targetMP.getPlayerState() : PlayerState.Idle;
    }

    public void finish() {
        MediaPlayerService targetMediaPlayer = this.targetMediaPlayer;
        if (targetMediaPlayer != null) {
            targetMediaPlayer.finish();
        }
    }

    public void resume() {
        MediaPlayerService targetMP = targetMediaPlayer;
        if (targetMP != null) {
            targetMP.resume();
        }
    }

    public int getCurrentTimeMs() {
        MediaPlayerService targetMP = targetMediaPlayer;
        // A position of 0 ms is reported when there is no target.
        return targetMP != null ? targetMP.getCurrentTimeMs() : 0;
    }

    public void pause() {
        MediaPlayerService targetMP = targetMediaPlayer;
        if (targetMP != null) {
            targetMP.pause();
        }
    }

    public void startPlaying(
            com.galravex.nemo.services.nowplaying.mediaitem.MediaItem mediaItem) {
        MediaPlayerService targetMP = targetMediaPlayer;
        if (targetMP != null) {
            targetMP.startPlaying(mediaItem);
        }
    }

    public int getDurationMs() {
        MediaPlayerService targetMP = targetMediaPlayer;
        // -1 is returned as the duration when there is no target.
        return targetMP != null ? targetMP.getDurationMs() : -1;
    }

    public void playAgain() {
        MediaPlayerService targetMP = targetMediaPlayer;
        if (targetMP != null) {
            targetMP.playAgain();
        }
    }

    public void playAnother(com.galravex.nemo.services.nowplaying.mediaitem.MediaItem mediaItem) {
        MediaPlayerService targetMP = targetMediaPlayer;
        if (targetMP != null) {
            targetMP.playAnother(mediaItem);
        }
    }

    public void init() {
        MediaPlayerService targetMP = targetMediaPlayer;
        if (targetMP != null) {
            targetMP.init();
        }
    }

    public void seek(int newTimeMs) {
        MediaPlayerService targetMP = targetMediaPlayer;
        if (targetMP != null) {
            targetMP.seek(newTimeMs);
        }
    }

    public void executeStrategy(Runnable runnable) {
        MediaPlayerService targetMP = targetMediaPlayer;
        // With no target the runnable is dropped, not run.
        if (targetMP != null) {
            targetMP.executeStrategy(runnable);
        }
    }

    @Override
    public <T> T executeStrategyWithResult(ReturningRunnable<T> returningRunnable) throws Exception {
        MediaPlayerService targetMP = targetMediaPlayer;
        // With no target this returns null without running returningRunnable, while exceptions
        // thrown by a target propagate to the caller.
        return targetMP != null ? targetMP.executeStrategyWithResult(returningRunnable) : null;
    }

    /**
     * The snapshot is taken under the set's lock, so iterating it in setTargetMediaPlayer cannot
     * collide with concurrent add or remove calls.
     */
    private Collection<MediaPlayerEventListener> copyEventListeners() {
        synchronized (eventListeners) {
            return new ArrayList<MediaPlayerEventListener>(eventListeners);
        }
    }
    
    private Collection<MediaPlayerStateChangeListener> copyStateChangeListeners() {
        synchronized (stateChangeListeners) {
            return new ArrayList<MediaPlayerStateChangeListener>(stateChangeListeners);
        }
    }
}
