/*
 * Robolectric tests that system broadcasts sent to the application reach receivers set up when the
 * app starts. They check that a time change resynchronizes the server time, and that a headset
 * unplug or a ringing call in silent mode changes playback. Each test first starts the launcher
 * activity and takes the shared NowPlayingService. Afterwards the player is stopped, the test
 * waits for Initialized, and AppState puts the app back for later tests. Receivers do their work
 * asynchronously, so every check polls with a bounded loop that sleeps in real time and runs the
 * main looper.
 */
package com.galravex.nemo.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.MediaPlayerService.PlayerState;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.start.StartApp;

/**
 * The receivers that NemoApplication registers in onCreate, reached by the system's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationReceiversTest {

    Application app;
    NowPlayingService nowPlaying;

    @Before
    public void startTheApp() throws Exception {
        StartApp.startLauncherActivity();
        app = RuntimeEnvironment.getApplication();
        nowPlaying = NowPlayingService_.getInstance_(app);
    }

    @After
    public void stopPlayback() throws Exception {
        // The player is a singleton that outlives the test, so it is stopped here before the app
        // state is reset.
        nowPlaying.stop();
        settle(PlayerState.Initialized);
        AppState.leaveAsFound();
    }

    @Test
    public void aTimeChangeResynchronizesTheServerTime() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        // The loop polls at most 40 times, 25 ms each, or about 1 s of real time, idling the main
        // looper every round so work posted there can run and log.
        for (int i = 0; i < 40 && !logged("APIService", "server time synchronization"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(logged("APIService", "server time synchronization"));
    }

    @Test
    public void unpluggingTheHeadsetPausesLocalPlayback() throws Exception {
        play();
        // A state extra of 0 on the headset plug broadcast reports the headset as unplugged.
        Intent unplugged = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0);
        app.sendBroadcast(unplugged);
        assertEquals(PlayerState.Paused, settle(PlayerState.Paused));
    }

    @Test
    public void aCallInSilentModePausesPlaybackAndItsEndResumesIt() throws Exception {
        play();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        assertEquals(PlayerState.Paused, settle(PlayerState.Paused));
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        assertEquals(PlayerState.Playing, settle(PlayerState.Playing));
    }

    private void play() throws Exception {
        // A single local track in an empty local container is enough to get the player into
        // Playing.
        nowPlaying.setMediaItemsToPlay(LCTrackMediaItem.getMediaItemsList(Arrays.asList(
                new Track(1, "One", "Artist", "Album", 100000, 1, "a", "al", "/sdcard/one.m4a"))),
                ContainerInfo.createLocalContentEmptyContainer());
        assertEquals(PlayerState.Playing, settle(PlayerState.Playing));
    }

    private static Intent phoneState(String state) {
        return new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    /**
     * The loop runs at most 80 rounds, each sleeping 25 ms and advancing the looper clock by 50
     * ms, so about 2 s of real time and 4 s of looper time. It returns whatever state it reached,
     * so a caller's assertEquals reports the actual state on a timeout.
     */
    private PlayerState settle(PlayerState expected) throws InterruptedException {
        for (int i = 0; i < 80 && nowPlaying.getPlayerState() != expected; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return nowPlaying.getPlayerState();
    }

    /**
     * Any message under the tag that contains the text counts, wherever in the message the text
     * appears.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
