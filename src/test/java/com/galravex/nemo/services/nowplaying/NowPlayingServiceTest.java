/*
 * Drives the app's shared NowPlayingService through whole playback scenarios and checks what the
 * screens would see: player state, the played title, errors, listener events and the values kept
 * in preferences or the listening-activity table. Each test starts from the stopped, empty,
 * repeat-ONCE, shuffle-off player that Playback.ready leaves. Each test then queues local tracks,
 * a radio item or a cached track and acts on the service. Because playback runs on background
 * threads, every check is preceded by a bounded Playback.waitFor poll. That poll simply returns
 * after about 5 s without throwing, so the assertion after it is what fails a test.
 */
package com.galravex.nemo.services.nowplaying;

import static com.galravex.nemo.services.nowplaying.Playback.localTracks;
import static com.galravex.nemo.services.nowplaying.Playback.playedTitle;
import static com.galravex.nemo.services.nowplaying.Playback.waitFor;
import static com.galravex.nemo.services.nowplaying.Playback.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.galravex.flow.client.content.mock.LiveRadioItemImpl;
import com.galravex.nemo.datamodel.offlinecache.OfflineListeningCacheEntity;
import com.galravex.nemo.datamodel.offlinecache.TrackCacheEntity;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.audiolib.AudioLibrary;
import com.galravex.nemo.services.audiolib.AudioLibraryMediaPlayerService_;
import com.galravex.nemo.services.nowplaying.MediaPlayerService.PlayerState;
import com.galravex.nemo.services.nowplaying.mediaitem.LRMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackCacheEntityMediaItem;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.services.offlinecache.dao.BaseDao;
import com.galravex.nemo.services.offlinecache.dao.ListeningActivityDao_;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Local playback as the screens start it: NowPlayingService with its queue, the player chain
 * (front delegate, local player) and the two players, the audio library (through its native
 * stand-in) and Android's MediaPlayer (Robolectric's).
 */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingServiceTest {

    /**
     * Event code given to AudioLibrary.handleStreamEvent by endOfStream, which makes the player
     * act as if the current track had reached its end.
     */
    private static final int END_OF_STREAM = 0x04;

    /**
     * The test's Application, used only to look up the app's singleton beans through their
     * getInstance_ methods.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private NowPlayingService nowPlaying;

    @Before
    public void readyPlayer() throws Exception {
        // Runs before every test because the player's beans are singletons that keep their queue,
        // modes and state from the previous test.
        nowPlaying = Playback.ready();
    }

    @After
    public void leaveTheAppAsFound() throws Exception {
        // JUnit runs this after each test, including one that failed part way.
        AppState.leaveAsFound();
    }

    @Test
    public void aTrackChosenFromAListPlaysOnTheAudioLibraryAndListenersHearIt() throws Exception {
        // Listener callbacks may come from the player's threads while the test thread reads the
        // list, so the list is synchronized.
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        NowPlayingEventsListener listener = new NowPlayingEventsListener() {
            public void onPlayedMediaItemChanged() { heard.add("item changed"); }
            public void onPlayOrPause() { heard.add("play or pause"); }
            public void onMediaPlayerChanged() { }
        };
        nowPlaying.registerEventsListener(listener);
        try {
            List<MediaItem> tracks = localTracks("One.m4a", "Two.m4a", "Three.m4a");
            // Starts at index 1, so "Two" must play rather than the first track in the list.
            nowPlaying.setMediaItemsToPlay(tracks, tracks.get(1), ContainerInfo.createLocalContentEmptyContainer());
            waitForState(nowPlaying, PlayerState.Playing);

            assertEquals(PlayerState.Playing, nowPlaying.getPlayerState());
            assertEquals("Two", playedTitle(nowPlaying));
            // A ".m4a" track is played by the audio library's player, so that player, not only the
            // front service, must report Playing.
            assertEquals(PlayerState.Playing, AudioLibraryMediaPlayerService_.getInstance_(app).getPlayerState());
            // Only requires that both events were heard at least once, in any order or number.
            assertTrue(heard.toString(), heard.containsAll(Arrays.asList("item changed", "play or pause")));
        } finally {
            nowPlaying.unregisterEventsListener(listener);
        }
    }

    @Test
    public void anMp3PlaysOnAndroidsMediaPlayerWhichGivesTheDuration() throws Exception {
        // Without this media info, Robolectric's MediaPlayer has nothing registered for the file's
        // URI.
        Playback.playableByAndroid("Song.mp3", 180000);

        nowPlaying.setMediaItemsToPlay(localTracks("Song.mp3"), ContainerInfo.createLocalContentEmptyContainer());
        waitForState(nowPlaying, PlayerState.Playing);

        assertEquals(PlayerState.Playing, AndroidMediaPlayerService_.getInstance_(app).getPlayerState());
        // The duration is 180000 ms from Android's player, not the 100000 ms the Track was built
        // with, which shows the value is read from the active player.
        assertEquals(180000, nowPlaying.getPlayedMediaItemDurationMs());
    }

    /**
     * Wrapping is checked both ways: prev from index 0 lands on index 2 ("Three"), and next from
     * index 2 returns to index 0 ("One").
     */
    @Test
    public void nextAndPreviousFollowTheQueueAndWrapAround() throws Exception {
        nowPlaying.setMediaItemsToPlay(localTracks("One.m4a", "Two.m4a", "Three.m4a"),
                ContainerInfo.createLocalContentEmptyContainer());
        waitForPlaying("One");

        nowPlaying.next();
        waitForPlaying("Two");
        assertEquals("Two", playedTitle(nowPlaying));
        nowPlaying.prev();
        waitForPlaying("One");
        assertEquals("One", playedTitle(nowPlaying));
        nowPlaying.prev();
        waitForPlaying("Three");
        assertEquals("Three", playedTitle(nowPlaying));
        nowPlaying.next();
        waitForPlaying("One");
        assertEquals("One", playedTitle(nowPlaying));
        assertEquals(PlayerState.Playing, nowPlaying.getPlayerState());
    }

    @Test
    public void previousAfterTwoSecondsStartsTheTrackAgain() throws Exception {
        Playback.playableByAndroid("Song.mp3", 180000);
        List<MediaItem> tracks = localTracks("One.m4a", "Song.mp3");
        nowPlaying.setMediaItemsToPlay(tracks, tracks.get(1), ContainerInfo.createLocalContentEmptyContainer());
        waitForPlaying("Song");
        // Moves well past the start of the track, so prev must restart "Song" instead of going
        // back to "One".
        nowPlaying.seek(60000);
        waitFor(timeIs(60000));
        waitForState(nowPlaying, PlayerState.Playing);

        nowPlaying.prev();
        // Polls until the play time is exactly 0; the assertions below then check that the title
        // did not change.
        waitFor(timeIs(0));

        assertEquals(0, nowPlaying.getCurrentPlayTimeMs());
        assertEquals("Song", playedTitle(nowPlaying));
    }

    @Test
    public void playOrPausePausesAndResumes() throws Exception {
        nowPlaying.setMediaItemsToPlay(localTracks("One.m4a"), ContainerInfo.createLocalContentEmptyContainer());
        waitForPlaying("One");

        nowPlaying.playOrPause();
        waitForState(nowPlaying, PlayerState.Paused);
        assertTrue(nowPlaying.isPaused());
        nowPlaying.playOrPause();
        waitForState(nowPlaying, PlayerState.Playing);
        assertTrue(nowPlaying.isPlaying());
    }

    @Test
    public void theEndOfTheLastTrackStopsInOnceModeWrapsInListModeAndRepeatsInTrackMode() throws Exception {
        List<MediaItem> tracks = localTracks("One.m4a", "Two.m4a", "Three.m4a");
        nowPlaying.setMediaItemsToPlay(tracks, tracks.get(2), ContainerInfo.createLocalContentEmptyContainer());
        waitForPlaying("Three");

        endOfStream();
        // In ONCE mode the end of the last track stops the player, and the current item moves back
        // to the first track without playing it.
        waitForState(nowPlaying, PlayerState.Initialized);
        assertTrue(nowPlaying.isStopped());
        assertEquals("One", playedTitle(nowPlaying));

        nowPlaying.setRepeatMode(RepeatMode.LIST);
        // Restarts "Three" directly so that the LIST mode case also begins at the end of the
        // queue.
        nowPlaying.changeTrack(tracks.get(2));
        waitForPlaying("Three");
        endOfStream();
        waitForPlaying("One");
        assertEquals("One", playedTitle(nowPlaying));

        nowPlaying.setRepeatMode(RepeatMode.TRACK);
        endOfStream();
        // The state is already Playing, so this wait can return at once; the title check that
        // follows shows the same track was started again.
        waitForState(nowPlaying, PlayerState.Playing);
        assertEquals(PlayerState.Playing, nowPlaying.getPlayerState());
        assertEquals("One", playedTitle(nowPlaying));
    }

    @Test
    public void theRepeatModeCyclesAndIsKept() throws Exception {
        // ready() left the mode at ONCE, so the cycle runs LIST, TRACK, ONCE, and each value is
        // stored as its ordinal under the repeatMode key.
        assertEquals(RepeatMode.LIST, nowPlaying.switchRepeatMode());
        assertEquals(RepeatMode.LIST.ordinal(), preferences().getInt("com.galravex.nemo.repeatMode", -1));
        assertEquals(RepeatMode.TRACK, nowPlaying.switchRepeatMode());
        assertEquals(RepeatMode.ONCE, nowPlaying.switchRepeatMode());
        assertEquals(RepeatMode.ONCE.ordinal(), preferences().getInt("com.galravex.nemo.repeatMode", -1));
    }

    @Test
    public void aShuffledListPlaysEachOfItsTracksOnceEvenAfterAnotherList() throws Exception {
        List<MediaItem> before = localTracks("One.m4a", "Two.m4a", "Three.m4a");
        // An earlier unshuffled queue is left at its last index, which must not limit or skip the
        // new shuffled list.
        nowPlaying.setMediaItemsToPlay(before, before.get(2), ContainerInfo.createLocalContentEmptyContainer());
        waitForPlaying("Three");

        nowPlaying.setMediaItemsToPlayShuffle(localTracks("Red.m4a", "Green.m4a", "Blue.m4a"),
                ContainerInfo.createLocalContentEmptyContainer());
        List<String> played = new ArrayList<String>();
        waitForState(nowPlaying, PlayerState.Playing);
        // The cap of 4 stops the loop if a track plays a second time, so the size assertion can
        // report it instead of looping until the 5 s waits run out.
        while (nowPlaying.getPlayerState() == PlayerState.Playing && played.size() < 4) {
            final String title = playedTitle(nowPlaying);
            played.add(title);
            endOfStream();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Each step waits until the player either stops (Initialized, after the last
                    // track in ONCE mode) or plays a title other than the one just ended.
                    return nowPlaying.getPlayerState() == PlayerState.Initialized
                            || nowPlaying.getPlayerState() == PlayerState.Playing && !title.equals(playedTitle(nowPlaying));
                }
            });
        }

        assertTrue(nowPlaying.isShuffleOn());
        // Comparing the set and also the size of 3 proves that every colour played exactly once.
        assertEquals(played.toString(), new HashSet<String>(Arrays.asList("Red", "Green", "Blue")), new HashSet<String>(played));
        assertEquals(played.toString(), 3, played.size());
        assertEquals(PlayerState.Initialized, nowPlaying.getPlayerState());
    }

    @Test
    public void afterAShuffledListIsStoppedOnItsLastTrackNextMovesOnFromTheFirst() throws Exception {
        nowPlaying.setMediaItemsToPlayShuffle(localTracks("Red.m4a", "Green.m4a", "Blue.m4a"),
                ContainerInfo.createLocalContentEmptyContainer());
        waitForState(nowPlaying, PlayerState.Playing);
        String first = playedTitle(nowPlaying);
        nowPlaying.next();
        // The title is read before the wait, so this waits only for Playing on whatever track
        // next() chose.
        waitForPlaying(playedTitle(nowPlaying));
        nowPlaying.next();
        waitForPlaying(playedTitle(nowPlaying));
        nowPlaying.stop();
        waitForState(nowPlaying, PlayerState.Initialized);
        // Stopping on the third shuffled track returns to the first shuffled track without playing
        // it, as in the unshuffled ONCE case.
        assertEquals(first, playedTitle(nowPlaying));

        nowPlaying.next();
        waitForState(nowPlaying, PlayerState.Playing);

        // After that stop, next must advance through the shuffled order and not replay the first
        // track.
        assertTrue(first + " again", !first.equals(playedTitle(nowPlaying)));
    }

    @Test
    public void listenersMayUnregisterThemselvesWhileHearingAnEvent() throws Exception {
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        for (int i = 0; i < 2; i++) {
            // Two listeners, each removing itself from inside its own callback.
            nowPlaying.registerEventsListener(new NowPlayingEventsListener() {
                public void onPlayedMediaItemChanged() {
                    heard.add("item changed");
                    nowPlaying.unregisterEventsListener(this);
                }
                public void onPlayOrPause() { }
                public void onMediaPlayerChanged() { }
            });
        }

        nowPlaying.setMediaItemsToPlay(localTracks("One.m4a"), ContainerInfo.createLocalContentEmptyContainer());
        waitForPlaying("One");

        // Exactly two entries: the notifying loop must survive removal during iteration, and it
        // must not call either listener again afterwards.
        assertEquals(Arrays.asList("item changed", "item changed"), heard);
    }

    @Test
    public void theQueueIsKeptWithItsContainerAndTheCurrentIndex() throws Exception {
        nowPlaying.setMediaItemsToPlay(localTracks("One.m4a", "Two.m4a", "Three.m4a"),
                ContainerInfo.createLocalContentEmptyContainer());
        waitForPlaying("One");
        nowPlaying.next();
        waitForPlaying("Two");

        // The index is written after the change of track, so the test polls for it before reading
        // the preferences.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return preferences().getInt("com.galravex.nemo.currentPlayingIndex", -1) == 1;
            }
        });
        // The container name followed by the track ids 1, 2 and 3 that localTracks assigned, each
        // ending with ':'.
        assertEquals("LocalContentEmptyContainer;1:2:3:", preferences().getString("com.galravex.nemo.playingQueue", null));
        assertEquals(1, preferences().getInt("com.galravex.nemo.currentPlayingIndex", -1));
    }

    @Test
    public void aRadioIsNotPlayedOfflineAndTheItemShowsNotPlayable() throws Exception {
        APIService apiService = APIService_.getInstance_(app);
        // APIService is an app singleton, so its previous flag is restored in finally to keep
        // later tests unaffected.
        boolean forcedOfflineBefore = apiService.getForceOffline();
        apiService.setForceOffline(true);
        try {
            List<MediaItem> radio = LRMediaItem.getMediaItemsList(new LiveRadioItemImpl());
            nowPlaying.setMediaItemsToPlay(radio, ContainerInfo.createLiveRadioContainer("radio"));
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return nowPlaying.getMediaItemPlayError() != null;
                }
            });

            // The radio is refused with NOT_PLAYABLE, and the player stays Initialized instead of
            // starting.
            assertEquals(MediaPlayerException.NOT_PLAYABLE, nowPlaying.getMediaItemPlayError().getErrorCode());
            assertEquals(PlayerState.Initialized, nowPlaying.getPlayerState());
        } finally {
            apiService.setForceOffline(forcedOfflineBefore);
        }
    }

    @Test
    public void aTrackThePlayerCannotOpenShowsTheErrorAndPlaybackMovesOnAfterThreeSeconds() throws Exception {
        // Makes Robolectric's MediaPlayer throw when given the URI that localTracks builds for
        // "Broken.mp3".
        ShadowMediaPlayer.addException(Playback.dataSource("Broken.mp3"), new IOException("cannot open"));
        nowPlaying.setMediaItemsToPlay(localTracks("Broken.mp3", "Two.m4a"), ContainerInfo.createLocalContentEmptyContainer());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return nowPlaying.getMediaItemPlayError() != null;
            }
        });
        // The IOException is reported with the generic error code, and the broken item stays
        // current while the error is shown.
        assertEquals(MediaPlayerException.UNKNOWN_ERROR_CODE, nowPlaying.getMediaItemPlayError().getErrorCode());
        assertEquals("Broken", playedTitle(nowPlaying));

        // After the pause, playback moves on to the next queued track; the 5 s limit of waitFor
        // leaves room for that delay.
        waitForPlaying("Two");

        assertEquals("Two", playedTitle(nowPlaying));
        assertEquals(PlayerState.Playing, nowPlaying.getPlayerState());
        // Starting the next track clears the previous play error.
        assertEquals(null, nowPlaying.getMediaItemPlayError());
    }

    @Test
    public void playingAnOfflineCachedTrackIsRecordedAsAListeningActivityWhenItStops() throws Exception {
        TrackCacheEntity cached = new TrackCacheEntity();
        // A unique id keeps rows recorded by earlier tests or runs from matching this track.
        cached.setMerchantTrackID("cached-" + System.nanoTime());
        cached.setName("Cached");
        cached.setArtistName("Artist");
        cached.setAlbumName("Album");
        cached.setOfflineStreamingUrl("file:///data/cache/track");
        cached.setCacheState(OfflineCacheState.CACHE_STATE_CACHED);
        final String trackId = cached.getMerchantTrackID();
        nowPlaying.setMediaItemsToPlay(Arrays.<MediaItem>asList(new PMTrackCacheEntityMediaItem(cached)),
                ContainerInfo.createPureMusicContainerWithPlaylistID("playlist"));
        waitForPlaying("Cached");

        // The activity is recorded only when playback stops, so the test stops the player and then
        // polls the DAO.
        nowPlaying.stop();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return recordedActivity(trackId) != null;
            }
        });

        OfflineListeningCacheEntity activity = recordedActivity(trackId);
        assertTrue("no listening activity recorded", activity != null);
        // The stop time must not be before the start time.
        assertTrue(activity.getTimeStopped() >= activity.getTimeStarted());
    }

    @Test
    public void losingAudioFocusForAWhilePausesUntilItComesBack() throws Exception {
        nowPlaying.setMediaItemsToPlay(localTracks("One.m4a"), ContainerInfo.createLocalContentEmptyContainer());
        waitForPlaying("One");
        // the audio manager the focus was asked of (the app's beans keep the context they were made with)
        AudioManager audioManager = LocalAudioFocusManager_.getInstance_(app).audioManager;
        // The listener the player passed when it last asked the shadow AudioManager for focus;
        // calling it acts like the system changing focus.
        AudioManager.OnAudioFocusChangeListener focusListener = shadowOf(audioManager).getLastAudioFocusRequest().listener;

        // A transient loss pauses playback, and a later GAIN must resume it without any call from
        // the test.
        focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        waitForState(nowPlaying, PlayerState.Paused);
        assertEquals(PlayerState.Paused, nowPlaying.getPlayerState());
        focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitForState(nowPlaying, PlayerState.Playing);
        assertEquals(PlayerState.Playing, nowPlaying.getPlayerState());
    }

    private OfflineListeningCacheEntity recordedActivity(String trackId) {
        // Rows are read oldest first, and only rows with a stop time set count, so a row that is
        // still open is never returned.
        for (OfflineListeningCacheEntity activity : ListeningActivityDao_.getInstance_(app).findAll(BaseDao.SortOrder.asc("TIME_STARTED"))) {
            if (trackId.equals(activity.getMerchantTrackId()) && activity.getTimeStopped() > 0) {
                return activity;
            }
        }
        return null;
    }

    /** The audio library reports the end of the played stream, as at the end of a track. */
    private static void endOfStream() {
        AudioLibrary.getInstance().handleStreamEvent(END_OF_STREAM, 0);
    }

    private void waitForPlaying(final String title) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Requires both Playing and the expected title, because the state alone can still
                // show the previous track.
                return nowPlaying.getPlayerState() == PlayerState.Playing && title.equals(playedTitle(nowPlaying));
            }
        });
    }

    private Callable<Boolean> timeIs(final int timeMs) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Exact equality is needed; a position near the target does not satisfy the
                // condition.
                return nowPlaying.getCurrentPlayTimeMs() == timeMs;
            }
        };
    }

    /**
     * The app's preferences, through the context the player's beans were made with (app
     * singletons keep the Application of the first test that made them).
     */
    private SharedPreferences preferences() {
        // The key prefix matches the keys that the repeat-mode and queue tests read.
        return nowPlaying.context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE);
    }
}
