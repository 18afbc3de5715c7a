/*
 * Keeps a flag for the player's Android service and starts or stops that service from app
 * visibility events. After injection it registers itself with ActivityCounterService; each
 * visibility change reads the delegate's player state, and while playing or about to play the
 * service runs only while the app is hidden. When not playing, the service is stopped only if this
 * bean had started it.
 */
package com.galravex.nemo.services.nowplaying;

import android.content.Context;
import android.content.Intent;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.ActivityCounterService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the media player Android service when the application goes to the background while playing, <br/>
 * and stops it when the application becomes visible again or playback is no longer active.
 */
@SuppressWarnings("UnusedDeclaration")
@EBean(scope = Scope.Singleton)
public class AndroidNotificationService
                implements ActivityCounterService.ActivityVisibleEventListener {

    private static final Logger logger = LoggerFactory.getLogger(AndroidNotificationService.class);

    @RootContext
    Context context;

    @Bean
    ActivityCounterService activityCounterService;

    @Bean
    FrontMediaPlayerServiceDelegate mediaPlayerService;

    /**
     * Reflects only the starts and stops made by this bean; it lets the non-playing branch skip
     * needless stopService calls.
     */
    private boolean isMediaPlayerAndroidServiceStarted = false;

    public AndroidNotificationService() {
    }

    @AfterInject
    protected void afterInject() {

        // synchronize app visibility with player state
        activityCounterService.registerEventsListener(this);
    }

    @Override
    public void onApplicationVisibilityChanged(boolean applicationVisible) {

        final boolean isPlaying;
        {
            final MediaPlayerService.PlayerState playerState = mediaPlayerService.getPlayerState();
            // Example: going to the background during playback starts the service and coming back
            // stops it; a visible event while playing calls stopService even if the service was
            // never started, which Android ignores.
            isPlaying = MediaPlayerServiceHelper.isPlayingOrGoingToPlayState(playerState);
        }
        if (isPlaying) {
            if (applicationVisible) {
                stopMediaPlayerAndroidService();
            } else {
                startMediaPlayerAndroidService();
            }
        } else {
            if (isMediaPlayerAndroidServiceStarted) {
                stopMediaPlayerAndroidService();
            }
        }
    }

    protected void startMediaPlayerAndroidService() {
        // Both methods build the same explicit Intent for MediaPlayerAndroidService_; a repeated
        // startService call reaches the already running service.
        Intent androidService = new Intent(context, MediaPlayerAndroidService_.class);
        context.startService(androidService);
        isMediaPlayerAndroidServiceStarted = true;
        logger.debug("Android service started");
    }

    protected void stopMediaPlayerAndroidService() {
        Intent androidService = new Intent(context, MediaPlayerAndroidService_.class);
        context.stopService(androidService);
        isMediaPlayerAndroidServiceStarted = false;
        logger.debug("Android service stopped");
    }
}
