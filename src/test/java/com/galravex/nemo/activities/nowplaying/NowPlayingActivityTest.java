/*
 * Robolectric tests that queue tracks or a live radio item on the shared NowPlayingService from
 * Playback.ready, then open the player screen or another screen and check its views,
 * notifications, started services and started activities. Each test waits for the player to reach
 * the wanted state with waitFor or waitForState before building the activity, so the screen draws
 * a player that has already settled. The player screen's controller is kept in a field so that the
 * @After step can take it down and idle the main looper. A test that destroys the screen itself
 * clears that field.
 */
package com.galravex.nemo.activities.nowplaying;

import static com.galravex.nemo.services.nowplaying.Playback.localTracks;
import static com.galravex.nemo.services.nowplaying.Playback.playedTitle;
import static com.galravex.nemo.services.nowplaying.Playback.settle;
import static com.galravex.nemo.services.nowplaying.Playback.waitFor;
import static com.galravex.nemo.services.nowplaying.Playback.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevia.purelounge.R;
import com.galravex.flow.client.content.mock.LiveRadioItemImpl;
import com.galravex.nemo.activities.settings.AboutActivity_;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.UnplayableTracksHelperService_;
import com.galravex.nemo.services.localcontent.MediaStoreTestProvider;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.MediaPlayerAndroidService_;
import com.galravex.nemo.services.nowplaying.MediaPlayerService.PlayerState;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.Playback;
import com.galravex.nemo.services.nowplaying.mediaitem.LRMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The player screen (NowPlayingActivity with its pages and control panel), the notification of
 * background playback and the YouTube screen's way out when the player is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingActivityTest {

    private NowPlayingService nowPlaying;
    /**
     * This is set only by open(). It stays null when a test never opens the player screen, or is
     * cleared by a test that destroys the screen itself, and then teardown skips this screen.
     */
    private ActivityController<NowPlayingActivity_> screen;

    @Before
    public void readyPlayer() throws Exception {
        MediaStoreTestProvider.register(); // local tracks look up their album art there
        nowPlaying = Playback.ready();
    }

    @After
    public void closeScreen() throws Exception {
        // The check keeps teardown from pausing a controller that was never built or was already
        // destroyed.
        if (screen != null) {
            screen.pause().stop().destroy();
            // the app counts as visible until its last screen has been gone for a second
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // This runs whether or not a player screen was opened.
        AppState.leaveAsFound();
    }

    @Test
    public void theScreenShowsThePlayedTrackAndTheQueue() throws Exception {
        List<MediaItem> tracks = localTracks("One.m4a", "Two.m4a", "Three.m4a");
        // Index 1 makes "Two" the started track, so the title check expects Two while the queue
        // still holds all three tracks.
        nowPlaying.setMediaItemsToPlay(tracks, tracks.get(1), ContainerInfo.createLocalContentEmptyContainer());
        waitForState(nowPlaying, PlayerState.Playing);

        Activity activity = open();

        assertEquals("Two", text(activity, R.id.playedMediaTitle));
        assertEquals("Artist", text(activity, R.id.playedMediaSubtitle));
        // containsAll ignores the order of the texts and any other texts on screen. It only
        // requires that every queued title appears somewhere.
        List<String> shown = stubs.start.StartApp.shownTexts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("One", "Two", "Three")));
    }

    @Test
    public void theControlPanelsButtonsDriveThePlayer() throws Exception {
        nowPlaying.setMediaItemsToPlay(localTracks("One.m4a", "Two.m4a"), ContainerInfo.createLocalContentEmptyContainer());
        waitForState(nowPlaying, PlayerState.Playing);
        Activity activity = open();

        activity.findViewById(R.id.nextButton).performClick();
        // The player is already Playing on One before the click, so checking the state alone would
        // pass at once. Requiring the title "Two" as well makes the wait last until the skip has
        // taken effect.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return nowPlaying.getPlayerState() == PlayerState.Playing && "Two".equals(playedTitle(nowPlaying));
            }
        });
        assertEquals("Two", text(activity, R.id.playedMediaTitle));
        // A second click on the same button toggles from playing to paused.
        activity.findViewById(R.id.playPauseButton).performClick();
        waitForState(nowPlaying, PlayerState.Paused);

        assertEquals(PlayerState.Paused, nowPlaying.getPlayerState());
        // After pausing, the button is expected to be unselected.
        assertTrue(!activity.findViewById(R.id.playPauseButton).isSelected());
    }

    @Test
    public void anItemThatCannotBePlayedShowsWhy() throws Exception {
        APIService apiService = APIService_.getInstance_(RuntimeEnvironment.getApplication());
        // The previous force-offline flag is saved and restored in the finally block, so later
        // tests see the flag as it was before.
        boolean forcedOfflineBefore = apiService.getForceOffline();
        apiService.setForceOffline(true);
        try {
            // With the app forced offline, the live radio item is expected to fail. The test waits
            // for the play error to be set before opening, so the error view is already shown when
            // the screen is built.
            nowPlaying.setMediaItemsToPlay(LRMediaItem.getMediaItemsList(new LiveRadioItemImpl()),
                    ContainerInfo.createLiveRadioContainer("radio"));
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return nowPlaying.getMediaItemPlayError() != null;
                }
            });
            Activity activity = open();

            assertEquals(View.VISIBLE, activity.findViewById(R.id.mediaErrorView).getVisibility());
            assertEquals(activity.getString(R.string.media_error_not_playable), text(activity, R.id.playedMediaErrorMessage));
        } finally {
            apiService.setForceOffline(forcedOfflineBefore);
        }
    }

    @Test
    public void aNoticeOfUnplayableContentIsShownOnThePlayer() throws Exception {
        nowPlaying.setMediaItemsToPlay(localTracks("One.m4a"), ContainerInfo.createLocalContentEmptyContainer());
        Activity activity = open();

        // The notice is sent only after the screen exists. settle then lets the queued UI work run
        // so the notice becomes visible.
        UnplayableTracksHelperService_.getInstance_(activity).showInfoMessage(R.string.error_fav_unplayable_content);
        settle();

        View notice = activity.findViewById(R.id.unplayableContentView);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(activity.getString(R.string.error_fav_unplayable_content),
                ((TextView) notice.findViewById(R.id.messageTextView)).getText().toString());
    }

    @Test
    public void playingOnAfterTheLastScreenIsLeftShowsThePlayedTrackInANotification() throws Exception {
        nowPlaying.setMediaItemsToPlay(localTracks("One.m4a", "Two.m4a"), ContainerInfo.createLocalContentEmptyContainer());
        waitForState(nowPlaying, PlayerState.Playing);
        open();

        // Pausing and stopping without destroying leaves no visible screen. Idling two seconds
        // passes the visibility delay, after which the app is expected to start the media service.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no service started", started);
        assertEquals(MediaPlayerAndroidService_.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start request, so the test builds the service from the
        // recorded intent to read its foreground notification.
        ServiceController<MediaPlayerAndroidService_> service = Robolectric.buildService(MediaPlayerAndroidService_.class, started).create();
        try {
            Notification notification = shadowOf(service.get()).getLastForegroundNotification();
            assertEquals("One", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

            // Skipping to the next track should update notification 1. The wait polls until its
            // title reads "Two".
            nowPlaying.next();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return "Two".equals(shownNotificationTitle());
                }
            });
            assertEquals("Two", shownNotificationTitle());
        } finally {
            // The service and the screen are destroyed here, and the field is cleared, so @After
            // does not pause or stop a controller that is already destroyed.
            service.destroy();
            screen.destroy();
            screen = null;
        }
    }

    @Test
    public void aVideoTheYouTubePlayerCannotShowIsOfferedToOtherApps() throws Exception {
        Intent intent = YouTubeVideoActivity_.intent(RuntimeEnvironment.getApplication())
                .videoURL("https://www.youtube.com/watch?v=abc123").get();

        // setup runs the activity through create, start and resume. The test then waits for the
        // activity to finish on its own and settles, so that the activity it started is recorded.
        Activity activity = Robolectric.buildActivity(YouTubeVideoActivity_.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        settle();

        assertTrue(activity.isFinishing());
        Intent offered = shadowOf(activity).getNextStartedActivity();
        // The way out is a plain view intent carrying the same URL, so any app able to open the
        // link can handle it.
        assertEquals(Intent.ACTION_VIEW, offered.getAction());
        assertEquals("https://www.youtube.com/watch?v=abc123", offered.getDataString());
    }

    @Test
    public void choosingATrackInTheQueuePlaysIt() throws Exception {
        nowPlaying.setMediaItemsToPlay(localTracks("One.m4a", "Two.m4a", "Three.m4a"), ContainerInfo.createLocalContentEmptyContainer());
        waitForState(nowPlaying, PlayerState.Playing);
        Activity activity = open();

        ListView queue = (ListView) activity.findViewById(R.id.nowPlayingTracksList);
        // Position 2 is the third row, "Three". getChildAt(2) only works once the list has laid
        // out at least three rows, which setup and settle in open() provide.
        queue.performItemClick(queue.getChildAt(2), 2, queue.getItemIdAtPosition(2));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // As with the next button, both the state and the title are required, so the wait
                // does not pass on the track that was already playing.
                return nowPlaying.getPlayerState() == PlayerState.Playing && "Three".equals(playedTitle(nowPlaying));
            }
        });

        assertEquals("Three", playedTitle(nowPlaying));
        assertEquals("Three", text(activity, R.id.playedMediaTitle));
    }

    @Test
    public void theSmallPlayerPanelOfOtherScreensShowsTheTrackAndOpensThePlayer() throws Exception {
        nowPlaying.setMediaItemsToPlay(localTracks("One.m4a"), ContainerInfo.createLocalContentEmptyContainer());
        waitForState(nowPlaying, PlayerState.Playing);
        // The About screen stands for any screen other than the player. Its small player panel
        // shows the track title in itemDesc.
        ActivityController<AboutActivity_> other = Robolectric.buildActivity(AboutActivity_.class).setup();
        try {
            settle();
            Activity activity = other.get();
            assertEquals("One", text(activity, R.id.itemDesc));

            activity.findViewById(R.id.fullscreenButton).performClick();

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(NowPlayingActivity_.class.getName(), started.getComponent().getClassName());
        } finally {
            // This screen is not kept in the field, so it is taken down here, with the same
            // two-second idle as teardown.
            other.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /**
     * The controller is stored in the field so that teardown covers it. settle lets the posted UI
     * updates finish before the views are read.
     */
    private Activity open() throws Exception {
        screen = Robolectric.buildActivity(NowPlayingActivity_.class).setup();
        settle();
        return screen.get();
    }

    /**
     * This casts the view to TextView, so it fails if the id belongs to another kind of view or is
     * absent from the layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String shownNotificationTitle() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The player's notification is read under id 1. Returning null while none is posted lets
        // waitFor keep polling instead of throwing.
        Notification shown = shadowOf(notifications).getNotification(1);
        return shown != null ? shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString() : null;
    }
}
