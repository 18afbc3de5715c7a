/*
 * Single shared instance that holds a partial wake lock while playback is active or the UPnP
 * service is on. It registers for player events on the front delegate and for UPnP state changes.
 * Each relevant event recomputes the lock from the current state of both services rather than from
 * the event itself.
 */
package com.galravex.nemo.services.nowplaying;

import android.os.PowerManager;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.UPnPService;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.statemachine.OperationListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acquires a CPU lock while music is playing or the UPnP service is on, to keep the CPU
 * running.
 */
@EBean(scope = Scope.Singleton)
public class CpuLockManager extends BaseMediaPlayerEventListener 
        implements OperationListener<UPnPService.State> {
    private static final Logger logger = LoggerFactory.getLogger(CpuLockManager.class);
    
    @SystemService
    PowerManager powerManager;
    
    @Bean
    FrontMediaPlayerServiceDelegate mediaPlayerService;
    
    @Bean
    UPnPService uPnPService;
    
    @Bean
    NowPlayingService nowPlayingService;
    
    PowerManager.WakeLock cpuLock;
    
    @AfterInject
    void afterInject() {
        // A partial wake lock keeps the CPU running while the screen may turn off.
        this.cpuLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CPU lock");
        // Not reference counted, so repeated acquire calls from successive events hold one lock,
        // and a single release frees it however many acquires came before.
        this.cpuLock.setReferenceCounted(false);

        // Registering through the front delegate means events come from whatever player that
        // delegate forwards to.
        mediaPlayerService.addEventListener(this);
        uPnPService.addStateChangeListener(this);
    }
    
    /**
     * Is called when anything changes that may affect the status of the cpu lock.<br>
     * The CPU lock is held while music is playing or the UPnP service is on, and released
     * otherwise.
     */
    private void acquireOrReleaseLock() {
        // The decision reads the live state of both services, so the same method serves player and
        // UPnP callbacks whatever order their events arrive in.
        if (nowPlayingService.isPlaying() || uPnPService.isOn()) {
            logger.debug("Acquiring CPU lock");
            cpuLock.acquire();
        } else {
            cpuLock.release();
            logger.debug("Releasing CPU lock");
        }
    }
    
    
    // from BaseMediaPlayerEventListener

    @Override
    public void onStartingPlaying(MediaPlayerService.PlayerState fromState, MediaItem mediaItem) {
        // Only transitions that can change whether something is playing trigger a recompute; every
        // other player event keeps the empty base behaviour.
        acquireOrReleaseLock();
    }

    @Override
    public void onInitializedPlaying() {
        acquireOrReleaseLock();
    }

    @Override
    public void onInitializedPaused() {
        acquireOrReleaseLock();
    }

    @Override
    public void onPaused() {
        acquireOrReleaseLock();
    }

    @Override
    public void onResumed() {
        acquireOrReleaseLock();
    }

    @Override
    public void onStopped() {
        acquireOrReleaseLock();
    }

    @Override
    public void onError(MediaPlayerService.PlayerState fromState, MediaPlayerException mediaPlayerException) {
        acquireOrReleaseLock();
    }
    
    
    // from OperationListener<UPnPService.State>

    @Override
    public void onStateChanged(UPnPService.State fromState, UPnPService.State toState) {
        acquireOrReleaseLock();
    }
}
