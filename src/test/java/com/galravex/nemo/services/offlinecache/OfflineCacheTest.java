/*
 * Drives the offline cache through the app's services against a TestCloud that setUp logs in, plus
 * a loopback HTTP server that answers every album-image request with the same small body. Each
 * test schedules playlists with the schedule helper, which first puts the tracks into the cloud's
 * catalogue so the fetch can resolve them. The test then waits with await until the database, the
 * fetch manager or the image files reach the expected state. Two fields steer the image server
 * from the test thread: imageStatus picks the response code, and imageHold can hold every request
 * until it is counted down. tearDown releases that latch before stopping the cloud and the server,
 * so no handler thread is left waiting.
 */
package com.galravex.nemo.services.offlinecache;

import static com.galravex.nemo.activities.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.settings.DownloadsActivity_;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.datamodel.offlinecache.TrackCacheEntity;
import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.Receivers;
import com.galravex.nemo.services.TestCloud;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackCacheEntityMediaItem;
import com.galravex.nemo.services.util.SecurePreferences;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The offline cache's jobs through the app's singletons as the Application wires them: a user whom
 * the server grants offline streaming logs in, a playlist scheduled for download is fetched into the
 * cache database and image files, kept in step with the cloud, and cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {

    private Context context;
    private OfflineCacheService cache;
    private DataFetchManagerService fetchManager;
    private OfflineCacheStatusService status;
    private UserService users;
    private TestCloud cloud;
    private HttpServer imageServer;
    /**
     * Read on the HttpServer's handler thread and set on the test thread, so it is volatile. It
     * stays 200 unless a test sets a failure code such as 500.
     */
    private volatile int imageStatus = 200;
    /** The image server answers once this is counted down. */
    private CountDownLatch imageHold = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which track() reads back through getAddress().
        // Binding to loopback keeps the server off other interfaces, and a backlog of 0 asks for
        // the system default.
        imageServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context "/" matches every path, so each album URL such as "/a1.jpg" gets the same
        // "image" body.
        imageServer.createContext("/", exchange -> {
            try {
                // With the default latch count of 0 this returns at once. The background test
                // swaps in a latch of 1 to keep requests pending.
                imageHold.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and still answers, so the exchange is not left open.
                Thread.currentThread().interrupt();
            }
            byte[] body = "image".getBytes("UTF-8");
            // The body is sent even with an error status. The length must match the bytes written
            // below.
            exchange.sendResponseHeaders(imageStatus, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // The server must be serving before any scheduled download asks for an image.
        imageServer.start();
        cloud = TestCloud.startLoggedIn();
        context = cloud.context();
        cache = OfflineCacheService_.getInstance_(context);
        fetchManager = DataFetchManagerService_.getInstance_(context);
        status = OfflineCacheStatusService_.getInstance_(context);
        users = UserService_.getInstance_(context);
        // Precondition for every test: the logged-in user starts with the offline cache enabled. A
        // failure here points at the setup, not at the test.
        assertTrue(status.isOfflineCacheEnabled());
    }

    @After
    public void tearDown() throws Exception {
        // Frees any request still waiting on the latch. stop(0) does not wait for exchanges to
        // finish, so a held handler would otherwise never complete.
        imageHold.countDown();
        cloud.stop();
        imageServer.stop(0);
        AppState.leaveAsFound();
    }

    @Test
    public void aScheduledPlaylistIsDownloadedIntoTheCache() throws Exception {
        // Distinct album ids give each track its own image URL and local file.
        Track one = track("t1", "a1"), two = track("t2", "a2");

        schedule("p1", one, two);

        await(() -> cache.getOfflinePlaylist("p1").getCacheState() == OfflineCacheState.CACHE_STATE_CACHED);
        List<TrackCacheEntity> tracks = cache.getOfflineTracksFromPlaylist("p1", true, false);
        assertEquals(2, tracks.size());
        // get(0) must be t1, so the tracks come back in the order they were scheduled.
        assertEquals("pmbid-t1", tracks.get(0).getOfflineStreamingUrlAsString());
        // imageFile maps the album's online URL to the local path through ImageFileCacheHelper, so
        // this checks that the download wrote the file.
        assertTrue(imageFile(one).isFile());
    }

    @Test
    public void aPlaylistAndATrackComeBackFromTheCacheWithTheirLastDownloadFailure() throws Exception {
        Track one = track("t1", "a1");
        // The rows are saved straight through the DAOs with no download. The distinct fail dates,
        // 1234 and 5678, would expose a playlist field read as a track field or the other way
        // round.
        PlaylistCacheEntity playlist = new PlaylistCacheEntity(TestCloud.playlist("p1", "Road trip", "1", one));
        playlist.setCacheState(OfflineCacheState.CACHE_STATE_CACHED);
        playlist.setLastDownloadFailDate(1234L);
        cache.playlistDao.save(playlist);
        TrackCacheEntity track = new TrackCacheEntity(one);
        track.setPlaylistId("p1");
        track.setCacheState(OfflineCacheState.CACHE_STATE_CACHED);
        track.setLastDownloadFailDate(5678L);
        cache.trackDao.save(track);

        assertEquals(1234L, cache.getOfflinePlaylist("p1").getLastDownloadFailDate());
        assertEquals(5678L, cache.getOfflineTracksFromPlaylist("p1", false, false).get(0).getLastDownloadFailDate());
    }

    @Test
    public void aCachedTrackOpenedOnThePlayerHandsItsCachedAlbumImagesToThePlayer() throws Exception {
        Track one = track("t1", "a1");
        schedule("p1", one);
        await(() -> cache.getOfflinePlaylist("p1").getCacheState() == OfflineCacheState.CACHE_STATE_CACHED);
        // Wraps the cached tracks as player media items. get(0) is the only track scheduled.
        MediaItem item = PMTrackCacheEntityMediaItem.getMediaItemsList(
                cache.getOfflineTracksFromPlaylist("p1", true, false), true).get(0);

        final List<List<Image>> delivered = new ArrayList<List<Image>>();
        // The images arrive through a callback, possibly later, so the list is filled
        // asynchronously and awaited below.
        item.getImageSizeVariantsInBackground(true, images -> delivered.add(images));
        await(() -> !delivered.isEmpty());

        assertEquals(1, delivered.get(0).size());
        // Only the path parts are compared, so the item must point at the cached file rather than
        // at the image server's http URL.
        assertEquals(Uri.fromFile(imageFile(one)).getPath(), Uri.parse(delivered.get(0).get(0).getUrl()).getPath());
    }

    @Test
    public void anImageServerErrorLeavesTheTrackScheduledForALaterRetry() throws Exception {
        // Every image request now fails.
        imageStatus = 500;
        Track one = track("t1", "a1");

        schedule("p1", one);

        // Both conditions are needed: the failure can be recorded before the fetch service stops
        // working.
        await(() -> !fetchManager.isDataFetchServiceWorking() && cache.hasRecentlyFailedTracks());
        // Neither the playlist nor its track reaches CACHED, and no image file is written, so a
        // later run can pick them up again.
        assertEquals(OfflineCacheState.CACHE_STATE_SCHEDULED, cache.getOfflinePlaylist("p1").getCacheState());
        assertEquals(OfflineCacheState.CACHE_STATE_SCHEDULED,
                cache.getOfflineTracksFromPlaylist("p1", false, false).get(0).getCacheState());
        assertFalse(imageFile(one).exists());
    }

    @Test
    public void inTheBackgroundAServiceShowsTheDownloadAndItsStopAction() throws Exception {
        // A latch of 1 holds every image request, so the download is still running when the app
        // goes to the background.
        imageHold = new CountDownLatch(1);
        schedule("p1", track("t1", "a1"), track("t2", "a2"));
        // Hiding the app is only done once the fetch manager reports work in progress, which is
        // the state this test is about.
        await(() -> fetchManager.isDataFetchServiceWorking());

        // The app leaves the screen while downloading.
        fetchManager.onApplicationVisibilityChanged(false);
        // Robolectric records started services instead of running them, so the test builds the
        // service itself from the recorded intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DataFetchAndroidService_.class.getName(), started.getComponent().getClassName());
        ServiceController<DataFetchAndroidService_> service =
                Robolectric.buildService(DataFetchAndroidService_.class, started).create();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(1, shown.number);

        // The user stops it from the notification while the first track's image arrives.
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            imageHold.countDown();
        }).start();
        // Fires the PendingIntent of the notification's first action. Idling the main looper then
        // runs what that delivery posted.
        shown.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The service must stop itself. The playlist stays SCHEDULED, not CACHED, because the
        // download was cut short.
        await(() -> shadowOf(service.get()).isStoppedBySelf());
        assertFalse(fetchManager.isDataFetchServiceWorking());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(OfflineCacheState.CACHE_STATE_SCHEDULED, cache.getOfflinePlaylist("p1").getCacheState());
    }

    @Test
    public void theServerRefusingTheDeviceSchedulesNothing() throws Exception {
        // The cloud now reports that this device is not allowed offline content.
        cloud.deviceHasOfflineStatus = false;

        // schedule must throw the refusal exception. Reaching the next line fails the test, and
        // the catch accepts only that exception type.
        try {
            schedule("p1", track("t1", "a1"));
            throw new AssertionError("scheduled although the server refused the device");
        } catch (OfflineCacheStatusService.OfflineCacheNotAccessibleForDeviceException expected) {
        }
        // A refused schedule leaves no playlist row behind.
        assertNull(cache.getOfflinePlaylist("p1"));
    }

    @Test
    public void aUserWithoutTheOfflineGrantGetsNoOfflineCache() throws Exception {
        // The grant is switched off between logout and the login below, so the login meets the
        // refused grant.
        cloud.logOut();
        cloud.grantsOfflineStreaming = false;
        // A one-element array lets the anonymous listener set a flag that the awaited lambda
        // reads, since captured locals must be effectively final.
        final boolean[] told = new boolean[1];
        status.addEventListener(new OfflineCacheStatusService.StatusChangedEventListener() {
            public void onOfflineCacheEnabledChanged(boolean enabled) {
                told[0] = true;
            }

            public void onOfflineCacheClearRequested() {
            }

            public void onQuarantineEnded() {
            }
        });

        users.logIn("listener", "secret");

        // Only the arrival of the callback is awaited. The enabled state is then read from the
        // status service, not from the callback's argument.
        await(() -> told[0]);
        assertFalse(status.isOfflineCacheEnabled());
    }

    @Test
    public void onlyWiFiIsUsedWhenDownloadsAreSetToWiFiOnly() throws Exception {
        cloud.connect(ConnectivityManager.TYPE_MOBILE);
        // true selects the Wi-Fi-only setting this test is named for. The connection is mobile at
        // this point.
        fetchManager.setNetworkTypeSetting(true);

        schedule("p1", track("t1", "a1"));
        // A fixed sleep stands in for waiting on something that must not happen: it gives a
        // wrongly started download time to show up.
        Thread.sleep(500);
        assertEquals(OfflineCacheState.CACHE_STATE_SCHEDULED, cache.getOfflinePlaylist("p1").getCacheState());
        assertTrue(fetchManager.isInNotValidWifiState());

        // Moving to Wi-Fi must start the pending download without scheduling it again.
        cloud.connect(ConnectivityManager.TYPE_WIFI);
        await(() -> cache.getOfflinePlaylist("p1").getCacheState() == OfflineCacheState.CACHE_STATE_CACHED);
    }

    @Test
    public void downloadsStartWhenWiFiComesBackAfterTheNetworkWasGone() throws Exception {
        cloud.connect(ConnectivityManager.TYPE_WIFI);
        fetchManager.setNetworkTypeSetting(true);
        // A null active network means no connection at all. The broadcast tells the app's
        // receivers, and idleFor also runs main-looper tasks posted with delays of up to six
        // seconds.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        schedule("p1", track("t1", "a1"));
        Thread.sleep(500);
        // With no network the playlist stays scheduled.
        assertEquals(OfflineCacheState.CACHE_STATE_SCHEDULED, cache.getOfflinePlaylist("p1").getCacheState());

        cloud.connect(ConnectivityManager.TYPE_WIFI);
        await(() -> cache.getOfflinePlaylist("p1").getCacheState() == OfflineCacheState.CACHE_STATE_CACHED);
    }

    @Test
    public void externalStorageThatWentAwayStopsDownloadingWithAnError() throws Exception {
        // Storage is mounted first, so the first playlist downloads normally and the storage
        // service starts out healthy.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        schedule("p1", track("t1", "a1"));
        // Waiting until fetching is idle keeps the listener added below from seeing events of this
        // first download.
        await(() -> cache.getOfflinePlaylist("p1").getCacheState() == OfflineCacheState.CACHE_STATE_CACHED
                && !fetchManager.isDataFetchServiceWorking());
        final List<Integer> errors = new ArrayList<Integer>();
        fetchManager.addEventListener(new DataFetchService.DataFetchEventListener() {
            public void onDataFetchStarted() {
            }

            public void onDataFetchCompleted() {
            }

            public void onDataFetchCompletedWithError(int errorType) {
                errors.add(errorType);
            }
        });
        try {
            // The state is set before the broadcast, so any receiver that queries it sees the
            // removal. Idling delivers the broadcast.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
            shadowOf(Looper.getMainLooper()).idle();
            // Precondition for the second schedule: the storage service has noticed the removal.
            assertTrue(OfflineStorageService_.getInstance_(context).externalStorageIsInErrorState());

            schedule("p2", track("t2", "a2"));

            // The fetch must end with the not-available-directory error, leaving p2 scheduled
            // rather than cached.
            await(() -> errors.contains(DataFetchService.ERROR_TYPE_NOT_AVAILABLE_DIR));
            assertEquals(OfflineCacheState.CACHE_STATE_SCHEDULED, cache.getOfflinePlaylist("p2").getCacheState());
        } finally {
            // Restores the mounted state and tells the app in a finally block, so the storage
            // service is not left in its error state even when an assertion fails.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theSyncAlarmBringsCachedPlaylistsInStepWithTheCloud() throws Exception {
        // p1 holds t1 and t2, and p2 holds t3. The cloud's new p1 below carries update id "2",
        // where schedule used "1", and p2 is absent from the cloud.
        Track one = track("t1", "a1"), two = track("t2", "a2"), three = track("t3", "a3");
        schedule("p1", one, two);
        schedule("p2", three);
        // Only p2's state is awaited before the cloud changes.
        await(() -> cache.getOfflinePlaylist("p2").getCacheState() == OfflineCacheState.CACHE_STATE_CACHED);
        // In the cloud p1 was renamed and now starts with t3 in place of t2; p2 was deleted.
        cloud.playlists.add(TestCloud.playlist("p1", "Road trip, part 2", "2", three, one));
        // Sync runs while the app is on screen.
        Robolectric.buildActivity(DownloadsActivity_.class).setup();
        // Made at the app's start; its receiver registers again in this test's environment.
        assertTrue(instanceExists(SyncOfflineCacheService_.class));
        // Re-registers the sync service's receiver so that the alarm below reaches it.
        Receivers.registerAgain(SyncOfflineCacheService_.getInstance_(context));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Fires the next scheduled alarm, which this test takes to be the sync alarm.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());

        // Both changes must arrive: p2 is removed locally and p1 takes the cloud's name.
        await(() -> cache.getOfflinePlaylist("p2") == null
                && "Road trip, part 2".equals(cache.getOfflinePlaylist("p1").getName()));
        List<TrackCacheEntity> tracks = cache.getOfflineTracksFromPlaylist("p1", false, false);
        // t2 is gone and the order follows the cloud's, t3 then t1.
        assertEquals(2, tracks.size());
        assertEquals("t3", tracks.get(0).getMerchantTrackID());
        assertEquals("t1", tracks.get(1).getMerchantTrackID());
    }

    @Test
    public void loggingOutClearsTheCache() throws Exception {
        Track one = track("t1", "a1");
        schedule("p1", one);
        // Waiting for the fetch to go idle keeps the logout from overlapping a running download.
        await(() -> cache.getOfflinePlaylist("p1").getCacheState() == OfflineCacheState.CACHE_STATE_CACHED
                && !fetchManager.isDataFetchServiceWorking());

        // The checks below run right after logOut with no await, so the clearing must be done by
        // the time it returns.
        cloud.logOut();

        assertFalse(status.isOfflineCacheEnabled());
        assertEquals(0, cache.playlistDao.countByFields(null));
        assertEquals(0, cache.trackDao.countByFields(null));
        assertFalse(imageFile(one).exists());
    }

    @Test
    public void anExpiredSubscriptionPausesTheCacheForAWeekThenClearsIt() throws Exception {
        // The download is not awaited; only the stored playlist row matters here.
        schedule("p1", track("t1", "a1"));

        // Three days past expiry is inside the seven-day grace: the status is
        // EXPIRED_LESS_THEN_7DAYS_AGO and the playlist row stays.
        storeExpiryDate(System.currentTimeMillis() - 3 * TestCloud.DAY);
        assertEquals(OfflineCacheStatusService.OfflineCacheExpirationStatus.EXPIRED_LESS_THEN_7DAYS_AGO,
                status.checkOfflineCacheExpiration());
        assertEquals(1, cache.playlistDao.countByFields(null));

        // Eight days past expiry is beyond the grace: the check clears the cache and disables it.
        storeExpiryDate(System.currentTimeMillis() - 8 * TestCloud.DAY);
        assertEquals(OfflineCacheStatusService.OfflineCacheExpirationStatus.EXPIRED_AND_WAS_CLEARED,
                status.checkOfflineCacheExpiration());
        assertFalse(status.isOfflineCacheEnabled());
        assertEquals(0, cache.playlistDao.countByFields(null));
    }

    /* ---------------------------------------------------------------------------------------- */

    private void schedule(String playlistId, Track... tracks) throws Exception {
        // Tracks go into the cloud's catalogue first, so the fetch can look them up by merchant
        // track id.
        List<TrackCacheEntity> entities = new ArrayList<TrackCacheEntity>();
        for (Track track : tracks) {
            cloud.catalogue.put(track.getMerchantTrackID(), track);
            entities.add(new TrackCacheEntity(track));
        }
        // Every playlist gets the name "Road trip" and update id "1". The sync test relies on the
        // cloud's "2" differing from this.
        cache.addPlaylistToCache(new PlaylistCacheEntity(TestCloud.playlist(playlistId, "Road trip", "1", tracks)),
                entities);
    }

    private Track track(String id, String albumId) {
        return TestCloud.track(id, albumId,
                "http://127.0.0.1:" + imageServer.getAddress().getPort() + "/" + albumId + ".jpg");
    }

    private File imageFile(Track track) {
        // The first album image, which track() set to the loopback URL.
        String onlineUrl = track.getAlbum().getImages().get(0).getUrl();
        return new File(ImageFileCacheHelper.getLocalFilePath(onlineUrl));
    }

    private static boolean instanceExists(Class<?> singleton) throws Exception {
        // Reads the static "instance_" field reflectively; a non-null value means the singleton
        // has already been created. A class without that field throws NoSuchFieldException.
        Field instance = singleton.getDeclaredField("instance_");
        instance.setAccessible(true);
        return instance.get(null) != null;
    }

    /** The expiry date as the app keeps it, in the user's secure preferences. */
    private void storeExpiryDate(long time) {
        // Keyed by the offline user id, so this only works once a user is logged in. The time is
        // stored as a decimal string of milliseconds.
        new SecurePreferences(context, "com.galravex.nemo.secpreferences", users.getOfflineUserId(), true)
                .put("com.galravex.nemo.offlineValidDate", Long.toString(time));
    }
}
