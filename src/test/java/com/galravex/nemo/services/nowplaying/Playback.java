package com.galravex.nemo.services.nowplaying;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.services.ApplicationService_;
import com.galravex.nemo.services.nowplaying.MediaPlayerService.PlayerState;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Test support for the playback tests: the app's player brought to a known idle state, local
 * library tracks to play, and bounded waits for the player's background threads. The player's
 * beans are app singletons that outlive a test, so each test starts from here.
 */
public final class Playback {

    private Playback() {
    }

    /**
     * The audio library loaded and the player initialized, as the app's initialization does
     * (ApplicationService.initAll), then stopped with an empty queue, repeat ONCE, shuffle off.
     */
    public static NowPlayingService ready() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApplicationService_.getInstance_(app).initAudioLib();
        final NowPlayingService nowPlaying = NowPlayingService_.getInstance_(app);
        nowPlaying.init();
        nowPlaying.clearQueue();
        waitForState(nowPlaying, PlayerState.Initialized);
        nowPlaying.setRepeatMode(RepeatMode.ONCE);
        if (nowPlaying.isShuffleOn()) {
            nowPlaying.toggleShuffle();
        }
        idle();
        return nowPlaying;
    }

    /**
     * Local library tracks of 100 s, ids 1, 2, 3... in the given order. A ".m4a" file plays on the
     * audio library, an ".mp3" file on Android's MediaPlayer (see playableByAndroid).
     */
    public static List<MediaItem> localTracks(String... fileNames) {
        List<Track> tracks = new ArrayList<Track>();
        for (int i = 0; i < fileNames.length; i++) {
            String title = fileNames[i].substring(0, fileNames[i].indexOf('.'));
            tracks.add(new Track(i + 1, title, "Artist", "Album", 100000, i + 1, "artist", "album",
                    "/sdcard/Music/" + fileNames[i]));
        }
        return LCTrackMediaItem.getMediaItemsList(tracks);
    }

    /** Lets Android's MediaPlayer (Robolectric's) open the local file, with the given duration. */
    public static void playableByAndroid(String fileName, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(dataSource(fileName), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    public static DataSource dataSource(String fileName) {
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("file:///sdcard/Music/" + fileName));
    }

    public static String playedTitle(NowPlayingService nowPlaying) {
        MediaItem item = nowPlaying.getCurrentlyPlayedMediaItem();
        return item != null ? item.getTitle() : null;
    }

    public static void waitForState(final NowPlayingService nowPlaying, final PlayerState state) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return nowPlaying.getPlayerState() == state;
            }
        });
    }

    /** Waits (at most 5 s) until the condition holds, running the main looper meanwhile. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 50 && !condition.call(); i++) {
            Thread.sleep(100);
            idle();
        }
        idle();
    }

    /** Lets the background threads finish what they started (0.5 s), running the main looper. */
    public static void settle() throws Exception {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
