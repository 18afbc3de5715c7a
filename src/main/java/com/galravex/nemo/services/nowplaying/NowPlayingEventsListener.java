package com.galravex.nemo.services.nowplaying;

/**
 * The callbacks carry no data. A listener has to query the current state itself when notified.
 */
public interface NowPlayingEventsListener {

    /**
     * Notifies that <code>MediaItem</code> played by playing queue has changed - eg. because it has
     * been skipped or previous <code>MediaItem</code> has been returned.   
     */
    public void onPlayedMediaItemChanged();
    
    /**
     * Notifies that <code>MediaItem</code> played by playing queue has paused or played again.
     */
    public void onPlayOrPause();
    
    /**
     * Notifies that <code>MediaPlayerService</code> has changed.
     */
    public void onMediaPlayerChanged();
    
}
