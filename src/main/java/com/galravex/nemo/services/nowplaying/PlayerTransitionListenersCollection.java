/*
 * Relays player transition events to a set of listeners on the Handler's thread. Each event posts
 * one Runnable that iterates over a copy of the set, so listeners may add or remove themselves
 * while being notified. An exception from one listener is logged and does not stop delivery to the
 * others.
 */
package com.galravex.nemo.services.nowplaying;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Specialized PlayerTransitionListener that notifies multiple listeners about selected player
 * events.
 * 
 */
class PlayerTransitionListenersCollection implements PlayerTransitionListener {
    
    private static final Logger logger = LoggerFactory.getLogger(PlayerTransitionListenersCollection.class);
    
    /**
     * Because this is a HashSet, adding the same listener twice keeps a single entry, and delivery
     * order is not defined.
     */
    Set<PlayerTransitionListener> playerTransitionListeners = new HashSet<PlayerTransitionListener>();
    
    /**
     * Bound to the looper of the thread that constructs this collection; every notification runs
     * there, after the triggering method has already returned.
     */
    final Handler handler = new Handler();
    
    public void add(PlayerTransitionListener playerTransitionListener) {
        playerTransitionListeners.add(playerTransitionListener);
    }
    
    public void remove(PlayerTransitionListener playerTransitionListener) {
        playerTransitionListeners.remove(playerTransitionListener);
    }
    
    @Override
    public void onTransitionStarted(final MediaPlayerService.PlayerState transitionPlayerState) {
        
        new EventsSender() {
            void sendToListener(PlayerTransitionListener listener) {
                listener.onTransitionStarted(transitionPlayerState);
            }
        }.sendToListeners();
    }
    
    @Override
    public void onTransitionFinished(final MediaPlayerService.PlayerState transitionPlayerState) {
        
        new EventsSender() {
            void sendToListener(PlayerTransitionListener listener) {
                listener.onTransitionFinished(transitionPlayerState);
            }
        }.sendToListeners();
    }
    
    /**
     * Template for one event: sendToListeners handles posting, copying and error logging, and each
     * subclass supplies the single call made per listener.
     */
    abstract class EventsSender {
        
        void sendToListeners() {
            handler.post(new Runnable() {
                
                @Override
                public void run() {
                    // The copy is taken when the Runnable runs rather than when the event was
                    // raised, so a listener added in between still receives the event.
                    Iterator<PlayerTransitionListener> listenersIterator = new ArrayList<PlayerTransitionListener>(
                            playerTransitionListeners).iterator();
                    
                    while (listenersIterator.hasNext()) {
                        PlayerTransitionListener listener = listenersIterator.next();
                        try {
                            sendToListener(listener);
                        } catch (Exception e) {
                            logger.error("A runtime exception was thrown while executing code in a runnable",
                                    e);
                        }
                    }
                }
            });
        }
        
        abstract void sendToListener(PlayerTransitionListener listener);
        
    }
}
