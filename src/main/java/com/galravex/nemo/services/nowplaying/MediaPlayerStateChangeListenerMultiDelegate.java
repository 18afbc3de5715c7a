/*
 * Fans each state change out to every listener in a caller-supplied collection. The collection is
 * kept by reference, not copied at construction. Each event is delivered to a snapshot taken while
 * holding the collection's own monitor.
 */
package com.galravex.nemo.services.nowplaying;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class is a {@link MediaPlayerService.MediaPlayerStateChangeListener} which can delegate to many {@link MediaPlayerService.MediaPlayerStateChangeListener}'s.
 */
public class MediaPlayerStateChangeListenerMultiDelegate implements MediaPlayerService.MediaPlayerStateChangeListener{

    private final Collection<MediaPlayerService.MediaPlayerStateChangeListener> targetStateChangeListeners; 
    
    public MediaPlayerStateChangeListenerMultiDelegate(Collection<MediaPlayerService.MediaPlayerStateChangeListener> targetStateChangeListeners) {
        this.targetStateChangeListeners = targetStateChangeListeners;
    }

    @Override
    public void onStateChanged(MediaPlayerService.PlayerState lastState, MediaPlayerService.PlayerState currentState) {
        // Callbacks run on the snapshot outside the lock, so a listener may add or remove
        // listeners without disturbing this delivery.
        for (MediaPlayerService.MediaPlayerStateChangeListener targetStateChangeListener : getTargetStateChangeListenersCopy()) {
            targetStateChangeListener.onStateChanged(lastState, currentState);
        }
    }

    Collection<MediaPlayerService.MediaPlayerStateChangeListener> getTargetStateChangeListenersCopy() {
        synchronized (targetStateChangeListeners) {
            return new ArrayList<MediaPlayerService.MediaPlayerStateChangeListener>(
                    targetStateChangeListeners);
        }
    }

}
