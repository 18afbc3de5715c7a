/*
 * Audio-focus listener for MansionMediaPlayerService playback, subscribed to its events in
 * afterInject. The start, initialize and resume callbacks all route to acquireAudioFocus, whose
 * body is empty, so no focus is requested for this player. Only onError calls
 * AudioManager.abandonAudioFocus, passing null as the listener.
 */
package com.galravex.nemo.services.nowplaying;

import android.media.AudioManager;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.mansion.MansionMediaPlayerService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class MansionAudioFocusManager extends BaseMediaPlayerEventListener {

    private static final Logger logger = LoggerFactory.getLogger(MansionAudioFocusManager.class);

    @SystemService
    AudioManager audioManager;
    
    @Bean
    MansionMediaPlayerService mansionMediaPlayerService;    
    
    @AfterInject
    void afterInject() {
        // Registering as a listener is what makes the callbacks below fire.
        mansionMediaPlayerService.addEventListener(this);
    }

    /** Start playing */
    @Override
    public void onPlayingStarted() {
       acquireAudioFocus();
    }

    @Override
    public void onInitializedPlaying() {
        acquireAudioFocus();
    }
    
    @Override
    public void onResumed() {
        acquireAudioFocus();
    }

    private void acquireAudioFocus() {
        // currently not acquiring audio focus for mansion
    }

    @Override
    public void onError(MediaPlayerService.PlayerState fromState, MediaPlayerException mediaPlayerException) {
        audioManager.abandonAudioFocus(null);
    }
}
