/*
 * Robolectric tests of the broadcasts that reach local playback. These are the headset,
 * noisy-audio and phone-state receivers the application registers, and the manifest's media button
 * receiver. Before each test, the player from Playback.ready is given three local tracks, and the
 * test waits until it plays. Each test sends a broadcast and then waits through the Playback
 * helpers for the state or track it expects, because receivers act asynchronously. After each
 * test, AppState puts the shared app state back.
 */
package com.galravex.nemo.receivers;

import static com.galravex.nemo.services.nowplaying.Playback.localTracks;
import static com.galravex.nemo.services.nowplaying.Playback.playedTitle;
import static com.galravex.nemo.services.nowplaying.Playback.waitFor;
import static com.galravex.nemo.services.nowplaying.Playback.waitForState;
import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.MediaPlayerService.PlayerState;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.Playback;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The broadcasts that reach local playback: the receivers the Application registers (headset,
 * phone state) and the media button receiver of the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackReceiversTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private NowPlayingService nowPlaying;

    @Before
    public void playSomething() throws Exception {
        nowPlaying = Playback.ready();
        // Three tracks are queued so that a "next" press has a following track to move to.
        nowPlaying.setMediaItemsToPlay(localTracks("One.m4a", "Two.m4a", "Three.m4a"), ContainerInfo.createLocalContentEmptyContainer());
        waitForState(nowPlaying, PlayerState.Playing);
    }

    @After
    public void leaveTheAppAsFound() throws Exception {
        AppState.leaveAsFound();
    }

    @Test
    public void unpluggingTheHeadsetOrAudioBecomingNoisyPauses() throws Exception {
        // A state extra of 0 on the headset plug broadcast reports the headset as unplugged.
        Intent unplugged = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0);
        app.sendBroadcast(unplugged);
        waitForState(nowPlaying, PlayerState.Paused);
        assertEquals(PlayerState.Paused, nowPlaying.getPlayerState());

        // playOrPause takes the paused player back to Playing, so the noisy-audio half of the test
        // starts from a playing state.
        nowPlaying.playOrPause();
        waitForState(nowPlaying, PlayerState.Playing);
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        waitForState(nowPlaying, PlayerState.Paused);
        assertEquals(PlayerState.Paused, nowPlaying.getPlayerState());
    }

    @Test
    public void aCallRingingInSilentModePausesUntilThePhoneIsIdleAgain() throws Exception {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);

        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        waitForState(nowPlaying, PlayerState.Paused);
        assertEquals(PlayerState.Paused, nowPlaying.getPlayerState());
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        waitForState(nowPlaying, PlayerState.Playing);
        assertEquals(PlayerState.Playing, nowPlaying.getPlayerState());
    }

    @Test
    public void theNextMediaButtonPlaysTheNextTrack() throws Exception {
        // The key event is a press of the media-next key, and setComponent makes the broadcast go
        // straight to MediaButtonActionReceiver.
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT))
                .setComponent(new ComponentName(app, MediaButtonActionReceiver.class));

        app.sendBroadcast(button);
        // The wait needs both Playing and the title "Two". The player is already playing "One"
        // before the press, so the state alone would pass at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return nowPlaying.getPlayerState() == PlayerState.Playing && "Two".equals(playedTitle(nowPlaying));
            }
        });

        assertEquals("Two", playedTitle(nowPlaying));
        assertEquals(PlayerState.Playing, nowPlaying.getPlayerState());
    }

    /**
     * The action string is the platform's phone-state broadcast, and the call state travels in
     * EXTRA_STATE.
     */
    private static Intent phoneState(String state) {
        return new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, state);
    }
}
