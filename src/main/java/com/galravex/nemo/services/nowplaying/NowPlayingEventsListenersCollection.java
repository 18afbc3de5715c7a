/*
 * Relays the three now-playing events to a set of registered listeners and delivers each event on
 * the Handler's thread. Each event method triggers its EventsSender, which posts one runnable.
 * That runnable copies the listener set at delivery time and calls the matching callback on each
 * listener.
 */
package com.galravex.nemo.services.nowplaying;

import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class keeps a collection of {@link NowPlayingEventsListener}s and passes
 * <code>NowPlayingService</code> events to them. It calls them through a <code>Handler</code>
 * on the thread which created this collection.
 */
class NowPlayingEventsListenersCollection implements NowPlayingEventsListener {

    private final static Logger logger = LoggerFactory.getLogger(NowPlayingEventsListenersCollection.class);

    final Set<NowPlayingEventsListener> eventsListeners = new HashSet<NowPlayingEventsListener>();
    /**
     * new Handler() binds to the Looper of the thread that constructs this object, so that thread
     * needs a Looper, and all deliveries run on it.
     */
    final Handler handler = new Handler();

    public void add(NowPlayingEventsListener nowPlayingEventsListener) {
        // Backed by a HashSet, so adding the same listener twice keeps one entry, and that
        // listener is notified once per event.
        eventsListeners.add(nowPlayingEventsListener);
    }

    public void remove(NowPlayingEventsListener nowPlayingEventsListener) {
        eventsListeners.remove(nowPlayingEventsListener);
    }

    abstract class EventsSender {
        void sendToListeners() {
            handler.post(new Runnable() {

                public void run() {
                    // The copy is taken when the runnable runs, so listeners added or removed
                    // after posting but before delivery are reflected, and callbacks may change
                    // the set during iteration.
                    for (NowPlayingEventsListener listener : new HashSet<NowPlayingEventsListener>(eventsListeners)) {
                        try {
                            sendToListener(listener);
                        } catch (RuntimeException e) {
                            logger.error("Error in sending event to listener.", e);
                        }
                    }
                }
            });
        }

        abstract void sendToListener(NowPlayingEventsListener listener);
    }

    final EventsSender playedMediaItemChangeEventsSender = new EventsSender() {
        void sendToListener(NowPlayingEventsListener listener) {
            listener.onPlayedMediaItemChanged();
        }
    };

    final EventsSender playOrPauseEventsSender = new EventsSender() {

        @Override
        void sendToListener(NowPlayingEventsListener listener) {
            listener.onPlayOrPause();
        }
    };

    final EventsSender mediaPlayerChangeEventsSender = new EventsSender() {

        @Override
        void sendToListener(NowPlayingEventsListener listener) {
            listener.onMediaPlayerChanged();
        }
    };

    @Override
    public void onPlayedMediaItemChanged() {
        playedMediaItemChangeEventsSender.sendToListeners();
    }

    @Override
    public void onPlayOrPause() {
        playOrPauseEventsSender.sendToListeners();
    }
    
    @Override
    public void onMediaPlayerChanged() {
        mediaPlayerChangeEventsSender.sendToListeners();
    }
}
