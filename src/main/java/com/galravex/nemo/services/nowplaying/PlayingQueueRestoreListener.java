package com.galravex.nemo.services.nowplaying;

/**
 * Callback invoked once the playing queue has been restored.
 */
public interface PlayingQueueRestoreListener {

    /**
     * Called after the playing queue has been restored.
     */
    void onPlayingQueueRestored();

}
