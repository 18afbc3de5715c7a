/*
 * Runs the Music screen's tabs under Robolectric against the TestCloud fake. Before each test the
 * launcher activity is started and TestCloud is installed on it. Afterwards any logged-in cloud a
 * test started is stopped, the cloud is reset and AppState is reset. A test puts a Listener in
 * TestCloud.user and either signs it in or starts a logged-in cloud. It waits until
 * PureMusicService reports support, opens MusicActivity_ on a page chosen by the "INITIAL_PAGE"
 * extra, and reads the pager's current page. Tests that change shared state, such as forced
 * offline mode, the offline-info flag or the on-demand display type, restore it in finally blocks.
 */
package com.galravex.nemo.activities.music;

import static com.galravex.nemo.activities.Screens.shown;
import static com.galravex.nemo.activities.Screens.tap;
import static com.galravex.nemo.activities.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calnevia.purelounge.R;
import com.galravex.flow.client.content.ContentItems;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.RecentContentItem;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.content.mock.ContentImpl;
import com.galravex.flow.client.content.mock.ContentItemImpl;
import com.galravex.flow.client.content.mock.ShowItemImpl;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.FlowSongs;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.Playlists;
import com.galravex.flow.client.flowsongs.RecentTrack;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.UserTracks;
import com.galravex.flow.client.flowsongs.mock.FlowSongsImpl;
import com.galravex.flow.client.flowsongs.mock.PlaylistsImpl;
import com.galravex.flow.client.flowsongs.mock.RecentTrackImpl;
import com.galravex.flow.client.flowsongs.mock.UserTracksImpl;
import com.galravex.flow.client.subscription.ServiceType;
import com.galravex.flow.client.subscription.Subscriptions;
import com.galravex.flow.client.subscription.mock.SubscriptionImpl;
import com.galravex.flow.client.subscription.mock.SubscriptionsImpl;
import com.galravex.flow.client.users.Permission;
import com.galravex.flow.client.users.PermissionName;
import com.galravex.flow.client.users.mock.PermissionImpl;
import com.galravex.flow.client.users.mock.UserImpl;
import com.galravex.nemo.activities.album.AlbumActivity_;
import com.galravex.nemo.activities.common.MultiplicatingPagerAdapter;
import com.galravex.nemo.activities.discover.DiscoverActivity_;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsActivity_;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity;
import com.galravex.nemo.activities.playlist.PlaylistActivity_;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.OnDemandConfig;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.datamodel.offlinecache.TrackCacheEntity;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.CloudData;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.TestCloud;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.offlinecache.OfflineCacheService;
import com.galravex.nemo.services.offlinecache.OfflineCacheService_;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.services.offlinecache.OfflineCacheStatusService;
import com.galravex.nemo.services.offlinecache.OfflineCacheStatusService_;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.start.StartApp;

/**
 * The Music screen's tabs of a signed-in listener (their playlists, listening history and purchases,
 * shown as the cloud holds them and leading on from a tap), Discover's notice of offline playlists,
 * and the similar shows of an on-demand show listed.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTabsTest {

    /**
     * The launcher activity, used as the context for services, strings and intents in every test.
     */
    private Activity start;
    private TestCloud offlineCloud;

    @Before
    public void startTheApp() throws Exception {
        start = StartApp.startLauncherActivity();
        TestCloud.install(start);
    }

    @After
    public void putTheCloudBack() throws Exception {
        if (offlineCloud != null) {
            offlineCloud.stop();
        }
        TestCloud.reset(start);
        AppState.leaveAsFound();
    }

    @Test
    public void myPlaylistsListTheListenersPlaylistsAndOpenTheOneTapped() throws Exception {
        // ACCESSUNLIMITEDTRACKS is what makes the playlists tab available; a listener without it
        // gets no such tab, as the subscriber test below shows.
        Listener listener = new Listener(PermissionName.ACCESSUNLIMITEDTRACKS);
        // "Road trip" holds one track and "Sunday" none; both must be listed.
        listener.playlists.add(TestCloud.playlist("tabs-p1", "Road trip", "1", TestCloud.track("t1", "a1", null)));
        listener.playlists.add(TestCloud.playlist("tabs-p2", "Sunday", "1"));
        signIn(listener);

        Activity music = open(musicOn(MusicActivity.PAGE_PLAYLISTS));

        assertEquals(start.getString(R.string.tab_title_my_playlists), currentTab(music));
        List<String> texts = StartApp.shownTexts(page(music));
        assertTrue(texts.toString(), texts.contains("Road trip") && texts.contains("Sunday"));
        tap(page(music), "Sunday");
        Intent playlist = shadowOf(music).getNextStartedActivity();
        assertEquals(PlaylistActivity_.class.getName(), playlist.getComponent().getClassName());
        // The playlist screen is given the tapped playlist's id in "PLAYLIST_ID".
        assertEquals("tabs-p2", playlist.getStringExtra("PLAYLIST_ID"));
    }

    @Test
    public void myPlaylistsShowADownloadThatEndsWhileTheyAreShown() throws Exception {
        Track one = TestCloud.track("t1", "a1", null);
        Listener listener = new Listener(PermissionName.ACCESSUNLIMITEDTRACKS, PermissionName.ACCESSOFFLINESTREAMING);
        listener.playlists.add(TestCloud.playlist("tabs-p4", "Night drive", "1", one));
        // The user is set before startLoggedIn, so the started cloud answers with this listener.
        TestCloud.user = listener;
        offlineCloud = TestCloud.startLoggedIn(one);
        waitForPureMusic();
        Activity music = open(musicOn(MusicActivity.PAGE_PLAYLISTS));
        // The downloaded row's content description is the playlist string, the name and the
        // cached-state string joined by spaces.
        String downloaded = start.getString(R.string.playlist) + " Night drive " + start.getString(R.string.cache_state_cached);
        // Nothing has been cached yet, so no shown view carries that description.
        assertNull(described(page(music), downloaded));

        // The playlist is cached while the tab is open; the wait below shows that the tab updates
        // without being reopened.
        OfflineCacheService_.getInstance_(start).addPlaylistToCache(new PlaylistCacheEntity(listener.playlists.get(0)),
                Arrays.asList(new TrackCacheEntity(one)));

        TestCloud.waitUntil(() -> described(page(music), downloaded) != null);
        assertNotNull(described(page(music), downloaded));
    }

    @Test
    public void historyListsTheTracksPlayedMostRecentFirstAndOpensTheAlbumOfTheOneTapped() throws Exception {
        long now = System.currentTimeMillis();
        Listener listener = new Listener();
        // 7200000 ms is two hours ago and 60000 ms one minute ago, so t2 is the more recent and
        // must be listed first.
        listener.played.add(played(TestCloud.track("t1", "a1", null), now - 7200000L));
        listener.played.add(played(TestCloud.track("t2", "a2", null), now - 60000L));
        signIn(listener);

        Activity music = open(musicOn(MusicActivity.PAGE_HISTORY));

        assertEquals(start.getString(R.string.tab_title_history), currentTab(music));
        List<String> texts = StartApp.shownTexts(page(music));
        // The >= 0 check is needed because indexOf gives -1 for a missing text, which would
        // otherwise pass the order check.
        assertTrue(texts.toString(), texts.indexOf("Track t2") >= 0 && texts.indexOf("Track t2") < texts.indexOf("Track t1"));
        tap(page(music), "Track t1");
        Intent album = shadowOf(music).getNextStartedActivity();
        assertEquals(AlbumActivity_.class.getName(), album.getComponent().getClassName());
        // Tapping a history track opens its album, passing the album id "a1" in "ALBUM_ID".
        assertEquals("a1", album.getStringExtra("ALBUM_ID"));
    }

    @Test
    public void historyShowsEverythingPlayedOnItsAllTab() throws Exception {
        long now = System.currentTimeMillis();
        Listener listener = new Listener();
        listener.played.add(played(TestCloud.track("t1", "a1", null), now - 7200000L));
        // A live radio heard one minute ago appears only on the All tab, not on the tab the
        // history page opens on.
        listener.heard.add(CloudData.played("Jazz FM", ContentType.LIVERADIOS, now - 60000L));
        signIn(listener);
        Activity music = open(musicOn(MusicActivity.PAGE_HISTORY));
        assertFalse(StartApp.shownTexts(page(music)).contains("Jazz FM"));

        page(music).findViewById(R.id.tabAll).performClick();
        // Switching tabs reloads the list, so the test waits for the cloud work to finish before
        // reading.
        TestCloud.settle();

        List<String> texts = StartApp.shownTexts(page(music));
        assertTrue(texts.toString(), texts.indexOf("Jazz FM") >= 0 && texts.indexOf("Jazz FM") < texts.indexOf("Track t1"));
    }

    @Test
    public void purchasesListTheTracksBoughtAndPlayThemFromTheOneTapped() throws Exception {
        // ACCESSMYTRACKS is what gives the listener the purchases tab.
        Listener listener = new Listener(PermissionName.ACCESSMYTRACKS);
        listener.purchased.add(TestCloud.track("t1", "a1", null));
        listener.purchased.add(TestCloud.track("t2", "a2", null));
        signIn(listener);

        Activity music = open(musicOn(MusicActivity.PAGE_PURCHASED_CONTENT));

        assertEquals(start.getString(R.string.tab_title_purchased_content), currentTab(music));
        List<String> texts = StartApp.shownTexts(page(music));
        // The second track's album line is shown as its own text, a bullet followed by the album
        // name.
        assertTrue(texts.toString(), texts.contains("Track t1") && texts.contains(" \u2022 Album a2"));
        // Tapping t2 queues every purchased track in list order and makes t2 current.
        tap(page(music), "Track t2");
        NowPlayingService nowPlaying = NowPlayingService_.getInstance_(start);
        assertEquals(Arrays.asList("Track t1", "Track t2"), titles(nowPlaying.getPlayedMediaItems()));
        assertEquals("Track t2", nowPlaying.getCurrentlyPlayedMediaItem().getTitle());
    }

    @Test
    public void offlineMyPlaylistsListTheDownloadedPlaylists() throws Exception {
        Track one = TestCloud.track("t1", "a1", null);
        // The logged-in cloud is started with track one, and the playlist holding it is added to
        // that cloud.
        offlineCloud = TestCloud.startLoggedIn(one);
        offlineCloud.playlists.add(TestCloud.playlist("tabs-p3", "Night drive", "1", one));
        OfflineCacheService cache = OfflineCacheService_.getInstance_(start);
        cache.addPlaylistToCache(new PlaylistCacheEntity(offlineCloud.playlists.get(0)), Arrays.asList(new TrackCacheEntity(one)));
        // The test waits until the playlist is fully cached before forcing offline, so the offline
        // tab has it to list.
        TestCloud.waitUntil(() -> cache.getOfflinePlaylist("tabs-p3").getCacheState() == OfflineCacheState.CACHE_STATE_CACHED);
        // APIService is a shared singleton, so the finally block turns forced offline mode off
        // again even if an assertion fails.
        APIService_.getInstance_(start).setForceOffline(true);
        try {
            Activity music = open(musicOn(MusicActivity.PAGE_PLAYLISTS_OFFLINE));

            assertEquals(start.getString(R.string.tab_title_my_playlists_offline), currentTab(music));
            List<String> texts = StartApp.shownTexts(page(music));
            assertTrue(texts.toString(), texts.contains("Night drive"));
        } finally {
            APIService_.getInstance_(start).setForceOffline(false);
        }
    }

    @Test
    public void aSubscriberWithoutTrackPermissionsHasNeitherPlaylistsNorPurchases() throws Exception {
        signIn(new Listener());

        // No "INITIAL_PAGE" extra is given; only the tab list matters here.
        Activity music = open(new Intent(start, MusicActivity_.class));

        // Without either track permission the listener gets exactly these four tabs, in this
        // order.
        assertEquals(Arrays.asList(start.getString(R.string.tab_title_music_library), start.getString(R.string.tab_title_pure_music),
                start.getString(R.string.tab_title_favourites), start.getString(R.string.tab_title_history)), tabs(music));
    }

    @Test
    public void discoverTellsOnceOfOfflinePlaylistsAndLeadsToMyPlaylists() throws Exception {
        TestCloud.user = new Listener(PermissionName.ACCESSUNLIMITEDTRACKS, PermissionName.ACCESSOFFLINESTREAMING);
        offlineCloud = TestCloud.startLoggedIn();
        waitForPureMusic();
        OfflineCacheStatusService offlineStatus = OfflineCacheStatusService_.getInstance_(start);
        assertTrue(offlineStatus.isOfflineCacheEnabled());
        // The flag is stored by the service, so its value is saved here and put back in finally.
        boolean shownBefore = offlineStatus.getOfflineInfoShown();
        // Clearing the flag makes the notice due.
        offlineStatus.storeOfflineInfoShown(false);
        try {
            // Offline, Discover is left at once and the notice is kept for later.
            APIService_.getInstance_(start).setForceOffline(true);
            // Offline, Discover finishes during setup and leaves the flag unset, so the notice is
            // still due.
            assertTrue(open(new Intent(start, DiscoverActivity_.class)).isFinishing());
            assertFalse(offlineStatus.getOfflineInfoShown());
            APIService_.getInstance_(start).setForceOffline(false);

            FragmentActivity discover = (FragmentActivity) open(new Intent(start, DiscoverActivity_.class));
            // The notice is a dialog fragment found by this tag.
            DialogFragment notice = (DialogFragment) discover.getSupportFragmentManager().findFragmentByTag("InfoAboutOfflinePlaylists");
            assertNotNull(notice);
            notice.getDialog().findViewById(R.id.infoOfflineGoButton).performClick();
            // Idling runs what the button's click posted, so the Music screen start is recorded
            // before it is read.
            shadowOf(Looper.getMainLooper()).idle();

            Activity music = open(shadowOf(discover).getNextStartedActivity());
            assertEquals(start.getString(R.string.tab_title_my_playlists), currentTab(music));
            FragmentActivity again = (FragmentActivity) open(new Intent(start, DiscoverActivity_.class));
            // On a second visit the flag is set, so no notice is added.
            assertNull(again.getSupportFragmentManager().findFragmentByTag("InfoAboutOfflinePlaylists"));
        } finally {
            APIService_.getInstance_(start).setForceOffline(false);
            offlineStatus.storeOfflineInfoShown(shownBefore);
        }
    }

    @Test
    public void similarShowsListedOpenTheDetailsOfTheOneTapped() throws Exception {
        // A podcast whose similar items are one live radio and one podcast; the tap later goes to
        // the live radio.
        final ShowItem morning = new ShowItemImpl() {
            @Override public String getContentItemID() { return "s1"; }
            @Override public String getName() { return "Morning show"; }
            @Override public ContentType getContentType() { return ContentType.PODCASTS; }
            @Override public ContentItems getSimilarContentItems() {
                return CloudData.items(similar("r1", "Jazz FM", ContentType.LIVERADIOS),
                        similar("s2", "Evening show", ContentType.PODCASTS));
            }
        };
        TestCloud.content = new ContentImpl() {
            // The fake content answers only "s1", with the morning show, and null for any other
            // id.
            @Override public ShowItem getPodcast(String id) { return "s1".equals(id) ? morning : null; }
        };
        OnDemandConfig config = onDemandConfig();
        // Forces the similar items to show as a list, so they can be tapped by text. The previous
        // value is put back in finally because the config object is the one the app injects.
        Object displayBefore = setDisplayType(config, OnDemandConfig.SimilarItemsDisplayType.LIST);
        try {
            OnDemandDetailsActivity.start(start, morning);
            Activity details = open(shadowOf(start).getNextStartedActivity());
            ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
            // Moves one page right, without animation, to reach the similar tab.
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            TestCloud.settle();

            assertEquals(start.getString(R.string.tab_title_similar), currentTab(details));
            List<String> texts = StartApp.shownTexts(page(details));
            assertTrue(texts.toString(), texts.contains("Jazz FM") && texts.contains("Evening show"));
            tap(page(details), "Jazz FM");
            Intent radio = shadowOf(details).getNextStartedActivity();
            assertEquals(LiveRadioDetailsActivity_.class.getName(), radio.getComponent().getClassName());
            // The live radio details screen gets the item id in "LIVE_RADIO_ITEM_ID".
            assertEquals("r1", radio.getStringExtra("LIVE_RADIO_ITEM_ID"));
        } finally {
            setDisplayType(config, displayBefore);
        }
    }

    // --- the listener in the cloud

    /**
     * A listener whose subscription is to unlimited tracks (granting offline streaming), with the
     * permissions given, their playlists, the tracks they played and those they bought.
     */
    private static class Listener extends UserImpl {
        /**
         * The getters below read these lists on every call, so entries added after construction
         * are still seen.
         */
        final List<Playlist> playlists = new ArrayList<Playlist>();
        final List<RecentTrack> played = new ArrayList<RecentTrack>();
        final List<RecentContentItem> heard = new ArrayList<RecentContentItem>();
        final List<Track> purchased = new ArrayList<Track>();
        private final List<Permission> permissions = new ArrayList<Permission>();

        /**
         * Each name becomes a permission that is valid and expires 60 days after it is read.
         */
        Listener(PermissionName... names) {
            for (PermissionName name : names) {
                permissions.add(permission(name));
            }
        }

        @Override public String getUserID() { return "tabs-listener"; }
        @Override public List<Permission> getPermissions() { return permissions; }
        @Override public List<RecentTrack> getRecentlyPlayedTracks() { return played; }
        @Override public List<RecentContentItem> getRecentlyPlayedContent() { return heard; }

        /**
         * Builds a new object on every call. It holds one unlimited-tracks subscription that began
         * a day ago, ends in 60 days and grants offline streaming.
         */
        @Override public Subscriptions getSubscriptions() {
            SubscriptionsImpl subscriptions = new SubscriptionsImpl();
            subscriptions.add(new SubscriptionImpl() {
                @Override public ServiceType getServiceType() { return ServiceType.FLOWSONGSUNLIMITED; }
                @Override public Date getCommencedDate() { return new Date(System.currentTimeMillis() - TestCloud.DAY); }
                @Override public Date getExpiryDate() { return new Date(System.currentTimeMillis() + 60 * TestCloud.DAY); }
                @Override public List<Permission> getPermissions() {
                    return Collections.singletonList(permission(PermissionName.ACCESSOFFLINESTREAMING));
                }
            });
            return subscriptions;
        }

        /**
         * A new object on every call; playlists and purchased tracks are copied from the
         * listener's lists at the time of the call.
         */
        @Override public FlowSongs getFlowSongs() {
            return new FlowSongsImpl() {
                @Override public Playlists getPlaylists() {
                    PlaylistsImpl result = new PlaylistsImpl();
                    result.addAll(playlists);
                    return result;
                }

                @Override public UserTracks getTracks() {
                    return new UserTracksImpl() {
                        @Override public UserTracks getPurchasedTracks() {
                            UserTracksImpl result = new UserTracksImpl();
                            result.addAll(purchased);
                            return result;
                        }
                    };
                }
            };
        }
    }

    /**
     * Valid whenever asked, with an expiry 60 days after the time it is read.
     */
    private static Permission permission(final PermissionName name) {
        return new PermissionImpl() {
            @Override public boolean getValid() { return true; }
            @Override public PermissionName getName() { return name; }
            @Override public Date getExpiryDate() { return new Date(System.currentTimeMillis() + 60 * TestCloud.DAY); }
        };
    }

    /**
     * Wraps the track and adds only when it was played, given as epoch milliseconds.
     */
    private static RecentTrack played(final Track track, final long when) {
        return new RecentTrackImpl() {
            @Override public String getMerchantTrackID() { return track.getMerchantTrackID(); }
            @Override public String getName() { return track.getName(); }
            @Override public Album getAlbum() { return track.getAlbum(); }
            @Override public Artist getArtist() { return track.getArtist(); }
            @Override public Date getLastPlayedDate() { return new Date(when); }
        };
    }

    /**
     * A similar item with the given id, name and type, and an empty image list rather than null.
     */
    private static ContentItemImpl similar(final String id, final String name,
            final ContentType type) {
        return new ContentItemImpl() {
            @Override public String getContentItemID() { return id; }
            @Override public String getName() { return name; }
            @Override public ContentType getContentType() { return type; }
            @Override public List<Image> getImages() { return Collections.emptyList(); }
        };
    }

    /** Signs the listener in, as the cloud answers them, and waits until the app knows their pure music support. */
    private void signIn(Listener listener) throws Exception {
        // The user is set before logIn so the cloud answers the login with this listener.
        TestCloud.user = listener;
        UserService_.getInstance_(start).logIn("listener@example.com", "secret");
        waitForPureMusic();
    }

    private void waitForPureMusic() throws Exception {
        // The assertion after the wait fails the test if the wait ended without support being
        // reported.
        TestCloud.waitUntil(() -> PureMusicService_.getInstance_(start).isPureMusicSupported());
        assertTrue(PureMusicService_.getInstance_(start).isPureMusicSupported());
    }

    /** The app's on-demand configuration (the one injected, as into the favourites page). */
    private static OnDemandConfig onDemandConfig() {
        // The fragment is never attached; it only serves as a target for injection, so its config
        // field can be read.
        FavouritesFragment_ favourites = new FavouritesFragment_();
        NemoApplication.objectGraph.inject(favourites);
        return favourites.onDemandConfig;
    }

    /** Sets how a configuration shows similar items (the setting of an app variant); returns the one before. */
    private static Object setDisplayType(OnDemandConfig config, Object type) throws Exception {
        // The field is private, so reflection with setAccessible reads it and replaces it; the old
        // value is returned so the caller can restore it.
        Field field = OnDemandConfig.class.getDeclaredField("similarItemsDisplayType");
        field.setAccessible(true);
        Object before = field.get(config);
        field.set(config, type);
        return before;
    }

    // --- the screens

    private Intent musicOn(int pageId) {
        // "INITIAL_PAGE" picks the tab the Music screen opens on.
        return new Intent(start, MusicActivity_.class).putExtra("INITIAL_PAGE", pageId);
    }

    private static CharSequence currentTab(Activity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        return pager.getAdapter().getPageTitle(pager.getCurrentItem());
    }

    private static List<String> tabs(Activity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        List<String> titles = new ArrayList<String>();
        // Counts up to the adapter's base count rather than the pager's page count.
        for (int i = 0; i < ((MultiplicatingPagerAdapter) pager.getAdapter()).getBaseCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }

    /** The pager's page shown. */
    private static View page(Activity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page on screen is the one whose left edge equals the pager's scroll offset. For
            // example, with pages 1080 px wide and scrollX 1080, the page at left 1080 is chosen.
            if (child.getLeft() - pager.getScrollX() == 0) {
                return child;
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The view shown whose description is the one given (null if none). */
    private static View described(View view, String description) {
        // A hidden view is skipped together with everything under it, so only visible rows can
        // match.
        if (!view.isShown()) {
            return null;
        }
        // String.valueOf turns a missing description into "null", which never equals the
        // descriptions searched for.
        if (description.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = described(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The titles are kept in queue order, for comparison with an expected list.
     */
    private static List<String> titles(List<MediaItem> items) {
        List<String> titles = new ArrayList<String>();
        for (MediaItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }
}
