package com.galravex.nemo.services.nowplaying;

/**
 * Listener notified when a player transition starts and finishes.
 */
public interface PlayerTransitionListener {
    
    /**
     * Both calls carry the player state the transition concerns.
     */
    public void onTransitionStarted(MediaPlayerService.PlayerState transitionPlayerState);
    
    public void onTransitionFinished(MediaPlayerService.PlayerState transitionPlayerState);
    
}
