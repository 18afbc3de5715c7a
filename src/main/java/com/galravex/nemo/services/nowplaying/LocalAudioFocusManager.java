/*
 * Ties local playback to Android audio focus by listening to LocalMediaPlayerService. It requests
 * focus whenever playback starts, initializes or resumes, and gives focus up on stop or error.
 * Focus changes from the system then lower the volume, pause or resume the local player. The
 * fields keep the state needed to undo a duck or a transient pause when focus returns.
 */
package com.galravex.nemo.services.nowplaying;

import android.media.AudioManager;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class LocalAudioFocusManager extends BaseMediaPlayerEventListener implements AudioManager.OnAudioFocusChangeListener {

    private static final Logger logger = LoggerFactory.getLogger(LocalAudioFocusManager.class);

    @SystemService
    AudioManager audioManager;
    
    @Bean
    LocalMediaPlayerService localMediaPlayerService;    
    
    /**
     * Set only when a duck actually lowered the volume, so that a later gain knows to restore it.
     */
    boolean ducking = false;
    /**
     * Stream volume saved at duck time and restored on gain.
     */
    int volumeBeforeDuck = 0;
    boolean wasPlayingBeforeFocusLoss = false;
    
    @AfterInject
    void afterInject() {
        localMediaPlayerService.addEventListener(this);
    }

    /** Start playing */
    @Override
    public void onStartingPlaying(MediaPlayerService.PlayerState fromState, MediaItem mediaItem) {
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
        int res = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Zero is AUDIOFOCUS_REQUEST_FAILED; in that case only a warning is logged.
        if (res==0) {
            logger.warn("Can't acquire AUDIO_FOCUS");
        }
    }

    @Override
    public void onStopped() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onError(MediaPlayerService.PlayerState fromState, MediaPlayerException mediaPlayerException) {
        audioManager.abandonAudioFocus(this);
    }
    
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange==AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            if (localMediaPlayerService.isPlaying()) {
                ducking = true;
                volumeBeforeDuck = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Halves the volume by integer division, so 9 becomes 4; the saved 9 is restored
                // on gain.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBeforeDuck/2, 0);
            }
        } else if (focusChange==AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            wasPlayingBeforeFocusLoss = localMediaPlayerService.isPlaying();
            localMediaPlayerService.pause();
        } else if (focusChange==AudioManager.AUDIOFOCUS_GAIN) {
            // A duck is undone by restoring the volume only; the player was not paused, so there
            // is nothing to resume.
            if (ducking) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBeforeDuck, 0);
                ducking = false;
            } else if (!ducking && wasPlayingBeforeFocusLoss) {
                localMediaPlayerService.resume();
            }
            // Cleared on every gain, so an old transient loss cannot cause a resume later.
            wasPlayingBeforeFocusLoss = false;
        } else if (focusChange==AudioManager.AUDIOFOCUS_LOSS) {
            // Permanent loss gives up focus and pauses; the playing state is not recorded here.
            audioManager.abandonAudioFocus(this);
            localMediaPlayerService.pause();
        }
    }
}
