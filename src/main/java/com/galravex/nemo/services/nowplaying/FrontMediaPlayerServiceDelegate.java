/*
 * Outermost player delegate, fixed to the mansion-or-local delegate, that records the item passed
 * to startPlaying or playAnother and reacts to its own player events through an inner listener. On
 * starting playback it classifies the item as internet or offline-cache playback. Playing and
 * resuming start a listening activity for the recorded item, while pausing, stopping and most
 * errors stop it.
 */
package com.galravex.nemo.services.nowplaying;

import android.content.Context;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.activity.ActivityHandler;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaServerTrackMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackCacheEntityMediaItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A delegate in front of the <code>MansionOrLocalMediaPlayerServiceDelegate</code> that tracks
 * the played media item, where it is played from and the listening activity.
 */
@EBean(scope = Scope.Singleton)
public class FrontMediaPlayerServiceDelegate extends BaseDelegateMediaPlayerService
        implements MediaPlayerService {
    private static final Logger logger = LoggerFactory
            .getLogger(FrontMediaPlayerServiceDelegate.class);

    @Bean
    MansionOrLocalMediaPlayerServiceDelegate mansionOrLocalMediaPlayerServiceDelegate;

    @Bean
    ListeningActivityService listeningActivityService;

    @RootContext
    Context context;

    ActivityHandler listeningActivity;
    MediaItem playedMediaItem;

    /**
     * Both flags start false and are reset to false on stop and on error.
     */
    boolean isPlayingFromInternet = false;
    boolean isPlayingFromOfflineCache = false;

    @AfterInject
    protected void afterInject() {
        // Calls the super version because this class's override always throws, which leaves this
        // call as the only place the target is set.
        super.setTargetMediaPlayer(mansionOrLocalMediaPlayerServiceDelegate);

        // The inner listener is added through this delegate, so it is stored locally and also
        // forwarded to the target.
        addEventListener(new EventListener());
    }

    @Override
    public final void setTargetMediaPlayer(MediaPlayerService targetMediaPlayer) {
        throw new UnsupportedOperationException("Cannot change targetMediaPlayer");
    }

    public boolean isPlayingFromInternet() {
        return isPlayingFromInternet;
    }

    public boolean isPlayingFromOfflineCache() {
        return isPlayingFromOfflineCache;
    }

    @Override
    public void startPlaying(MediaItem mediaItem) {
        // The item is recorded before forwarding, so listener callbacks caused by this call find
        // the new item.
        playedMediaItem = mediaItem;
        super.startPlaying(mediaItem);
    }

    @Override
    public void playAnother(MediaItem mediaItem) {
        playedMediaItem = mediaItem;
        super.playAnother(mediaItem);
    }

    // Starts a listening activity for the played media item, replacing any running one
    private void startListeningActivity() {
        // With no recorded item nothing is started, and any running activity is left as it is.
        if (playedMediaItem != null) {
            // The previous activity is stopped before a new one starts, so at most one is held,
            // for example when resuming after a pause.
            if (listeningActivity != null) {
                listeningActivity.stop();
            }
            listeningActivity = listeningActivityService.startListeningActivity(playedMediaItem);
        }
    }

    private void stopListeningActivity() {
        if (listeningActivity != null) {
            listeningActivity.stop();
            listeningActivity = null;
        }
    }

    void setIsPlayingFromInternet(MediaItem mediaItem) {
        // Internet playback means an item that is not an offline-cached entry, not a local content
        // track and not a media server track. A PMTrackCacheEntityMediaItem that is not offline
        // cached counts as internet, while a cached one sets only the offline flag.
        isPlayingFromInternet = !isOfflineCached(mediaItem)
                && !(mediaItem instanceof LCTrackMediaItem)
                && !(mediaItem instanceof MediaServerTrackMediaItem);
    }

    void setIsPlayingFromOfflineCache(MediaItem mediaItem) {
        isPlayingFromOfflineCache = isOfflineCached(mediaItem);
    }

    boolean isOfflineCached(MediaItem mediaItem) {
        return (mediaItem instanceof PMTrackCacheEntityMediaItem)
                && ((PMTrackCacheEntityMediaItem) mediaItem).isOfflineCached();
    }

    public class EventListener extends BaseMediaPlayerEventListener {

        @Override
        public void onStartingPlaying(PlayerState fromState, MediaItem mediaItem) {
            setIsPlayingFromInternet(mediaItem);
            setIsPlayingFromOfflineCache(mediaItem);

            // Coming from Initialized or StartingPlaying, the current activity is kept. From any
            // other state, such as Paused, the running activity is stopped before the new item
            // starts.
            if (fromState != PlayerState.Initialized && fromState != PlayerState.StartingPlaying) {
                stopListeningActivity();
            }
        }

        @Override
        public void onPlayingStarted() {
            // Replaces any running activity with one for playedMediaItem.
            startListeningActivity();
        }

        @Override
        public void onPaused() {
            stopListeningActivity();
        }

        @Override
        public void onResumed() {
            startListeningActivity();
        }

        @Override
        public void onStopped() {
            isPlayingFromInternet = false;
            isPlayingFromOfflineCache = false;

            stopListeningActivity();
        }

        @Override
        public void onError(PlayerState fromState, MediaPlayerException mediaPlayerException) {
            isPlayingFromInternet = false;
            isPlayingFromOfflineCache = false;

            // An error while in StartingPlaying leaves the activity running, but the two flags are
            // cleared in every case.
            if (fromState != PlayerState.StartingPlaying) {
                stopListeningActivity();
            }
        }
    }
}
