package com.galravex.nemo.services.audiolib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The native audioLibrary stand-in (stubs/native/audioLibrary.c), heard through AudioLibrary's
 * callbacks. It runs under Robolectric only: a JNI library binds to one class loader, and the app's
 * classes load in Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioLibraryTest {

    private final List<String> heard = new ArrayList<String>();
    private final AudioLibrary audioLibrary = AudioLibrary.getInstance();
    private StreamEventListener appStreamListener;
    private CacheEventListener appCacheListener;

    @Before
    public void listen() {
        // The library is one per JVM: the app's own listeners (the player and cache services) are
        // given back after each test, so later tests of the app still hear the library.
        appStreamListener = audioLibrary.streamEventListener;
        appCacheListener = audioLibrary.cacheEventListener;
        audioLibrary.initialize();
        audioLibrary.setStreamListener(new StreamEventListener() {
            public void onTuning() { heard.add("tuning"); }
            public void onTuned(StreamState state) { heard.add("tuned " + state); }
            public void onBuffering() { heard.add("buffering"); }
            public void onFailed() { heard.add("failed"); }
            public void onEndOfStream() { heard.add("end"); }
            public void onInfoBufferLevel(int percent) { heard.add("buffer " + percent); }
            public void onInfoTrackTime(long offsetMs, boolean offsetApprox, long durationMs, boolean durationApprox) {
                heard.add("time " + offsetMs + "/" + durationMs);
            }
        });
        audioLibrary.setCacheListener(new CacheEventListener() {
            public void onInfoCompletion(int percentage) { heard.add("cached " + percentage + "%"); }
            public void onStarted() { heard.add("cache started"); }
            public void onStopped() { heard.add("cache stopped"); }
            public void onDone() { heard.add("cache done"); }
            public void onFailed() { heard.add("cache failed"); }
            public void onFailedStorage() { heard.add("cache storage full"); }
        });
    }

    @After
    public void giveBackTheAppsListeners() {
        audioLibrary.setStreamListener(appStreamListener);
        audioLibrary.setCacheListener(appCacheListener);
    }

    @Test
    public void openingAStreamTunesItToPlayingAndReportsItsTime() {
        audioLibrary.playbackOpen("http://127.0.0.1/track.mp3", true);

        assertEquals(Arrays.asList("tuning", "tuned STREAM_PLAYING", "time 0/0"), heard);
    }

    @Test
    public void pauseResumeAndStopAreReportedAsStates() {
        audioLibrary.playbackOpen("http://127.0.0.1/track.mp3", false);
        heard.clear();

        audioLibrary.playbackPlayPause();
        audioLibrary.playbackPlayPause();
        audioLibrary.playbackStop();
        audioLibrary.playbackStop();

        assertEquals(Arrays.asList("tuned STREAM_PAUSED", "tuned STREAM_PLAYING", "tuned STREAM_STOPPED"), heard);
    }

    @Test
    public void cachingATrackReportsStartedThenDone() {
        audioLibrary.cacheStart("http://127.0.0.1/track.mp3", true);

        assertEquals(Arrays.asList("cache started", "cache done"), heard);
    }
}
