/*
 * Robolectric tests of the browsing services' rules, run through the same service singletons the
 * app uses. These cover similar items, artist album pages, suggestions, help addresses, music
 * quality and network loss. Before each test, TestCloud is installed on the launcher activity, and
 * the cloud answers are objects from CloudData or anonymous mock subclasses. After each test, the
 * cloud is reset and AppState puts the app back. Tests that change state on a shared service, such
 * as the device configuration, the stored quality or the active network, restore it in a finally
 * block.
 */
package com.galravex.nemo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.ContentItems;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.LiveRadioItems;
import com.galravex.flow.client.content.OndemandItems;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.content.mock.ContentImpl;
import com.galravex.flow.client.content.mock.LiveRadioItemImpl;
import com.galravex.flow.client.content.mock.ShowItemImpl;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.mock.AlbumImpl;
import com.galravex.flow.client.flowsongs.mock.ArtistImpl;
import com.galravex.flow.client.users.Configuration;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.start.StartApp;

/**
 * The browsing services' rules, through the services the app shares, with the cloud's answers given by
 * the test.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingServicesTest {

    private Activity start;

    @Before
    public void startTheApp() throws Exception {
        start = StartApp.startLauncherActivity();
        TestCloud.install(start);
    }

    @After
    public void putTheCloudBack() throws Exception {
        TestCloud.reset(start);
        AppState.leaveAsFound();
    }

    @Test
    public void similarItemsKeepOnlyTheirOwnKindUpToTheCount() {
        LiveRadioItem radio = new LiveRadioItemImpl() {
            @Override public ContentItems getSimilarContentItems() {
                // In the radio's four similar items, b is a podcast and drops out, and the
                // remaining radios are a, c and d. A count of 2 keeps a and c.
                return CloudData.items(CloudData.item("a", ContentType.LIVERADIOS), CloudData.item("b", ContentType.PODCASTS),
                        CloudData.item("c", ContentType.LIVERADIOS), CloudData.item("d", ContentType.LIVERADIOS));
            }
        };
        ShowItem show = new ShowItemImpl() {
            @Override public ContentItems getSimilarContentItems() {
                // For the show, a (live radio) and c (pure sounds) drop out while b and d stay. A
                // count of 5 is more than the two left, so both come back.
                return CloudData.items(CloudData.item("a", ContentType.LIVERADIOS), CloudData.item("b", ContentType.PODCASTS),
                        CloudData.item("c", ContentType.PURESOUNDS), CloudData.item("d", ContentType.LISTENAGAINS));
            }
        };

        assertEquals(Arrays.asList("a", "c"), names(LiveRadioService_.getInstance_(start).getSimilarLiveRadioItemsByCount(radio, 2)));
        assertEquals(Arrays.asList("b", "d"), names(OnDemandService_.getInstance_(start).getSimilarShowItemsByCount(show, 5)));
    }

    @Test
    public void anArtistsAlbumsComePageByPageAndFallBackToItsReleases() {
        MusicService music = MusicService_.getInstance_(start);
        final List<Album> albums = albums("Album", 25);
        ArtistImpl withAlbums = new ArtistImpl() {
            @Override public boolean hasAlbums() { return true; }
            @Override public List<Album> getAlbums() { return albums; }
        };
        ArtistImpl withReleasesOnly = new ArtistImpl() {
            @Override public List<Album> getReleases() { return albums("Release", 3); }
        };
        ArtistImpl withSinglesOnly = new ArtistImpl() {
            @Override public boolean hasSingles() { return true; }
            @Override public List<Album> getReleases() { return albums("Release", 3); }
        };

        // The artist has 25 albums, split into pages of 20. Page 0 holds 20, page 1 holds the last
        // 5 (Album 21 to 25), and page 2 is empty.
        assertEquals(20, music.getArtistAlbumsPage(withAlbums, 0).size());
        assertEquals(Arrays.asList("Album 21", "Album 22", "Album 23", "Album 24", "Album 25"),
                albumNames(music.getArtistAlbumsPage(withAlbums, 1)));
        assertTrue(music.getArtistAlbumsPage(withAlbums, 2).isEmpty());
        // This artist overrides only getReleases, and its first page is those 3 releases.
        assertEquals(3, music.getArtistAlbumsPage(withReleasesOnly, 0).size());
        // The same releases give an empty page once the artist reports singles.
        assertTrue(music.getArtistAlbumsPage(withSinglesOnly, 0).isEmpty());
    }

    @Test
    public void suggestionsForAnyoneMixShowsAndRadiosInTheSeedsOrder() {
        final List<LiveRadioItem> radios = new ArrayList<LiveRadioItem>();
        final List<ShowItem> shows = new ArrayList<ShowItem>();
        // Twelve radios and twelve podcasts give each list two items more than the ten taken from
        // it.
        for (int i = 1; i <= 12; i++) {
            radios.add(CloudData.radio("r" + i, "Radio " + i));
            shows.add(CloudData.show("s" + i, "Show " + i, ContentType.PODCASTS));
        }
        TestCloud.content = new ContentImpl() {
            @Override public LiveRadioItems getLiveRadios() { return CloudData.radios(radios); }
            @Override public OndemandItems getOndemands() { return CloudData.shows(shows); }
        };
        DiscoverService discover = DiscoverService_.getInstance_(start);

        // With seed 42 the mix is fixed, which the next call with the same seed confirms.
        List<Object> suggested = discover.getSuggestedForYouItems(8, 42L);

        assertEquals(8, suggested.size());
        assertEquals(suggested, discover.getSuggestedForYouItems(8, 42L));
        // the top 10 of each, for the user's country (US): the last two of each list are left out
        for (Object item : suggested) {
            String name = ((ContentItem) item).getName();
            // The list sorted by popularity comes back reversed, so its top ten run from 12 down
            // to 3. Only the names ending in " 1" and " 2" can be missing, and "Radio 11" or
            // "Radio 12" do not match those endings.
            assertTrue(name, !name.endsWith(" 1") && !name.endsWith(" 2"));
        }
        // Asking for 30 still yields 20, which is ten of each kind.
        assertEquals(20, discover.getSuggestedForYouItems(30, 42L).size());
    }

    @Test
    public void helpAndSetupVideoAddressesComeFromTheDeviceConfiguration() {
        APIService api = APIService_.getInstance_(start);
        HelpContentService help = HelpContentService_.getInstance_(start);
        // The field is replaced directly for this test, so the list in use before is kept and put
        // back in finally.
        List<Configuration> saved = api.deviceConfig;
        try {
            api.deviceConfig = Arrays.asList(configuration("HelpUrl", "http://help.example/nemo"));
            assertEquals("http://help.example/nemo", help.getHelpUrl());
            // Without a setup-video key, the address falls back to a fixed one, while HelpUrl
            // still sets the help address.
            assertEquals("http://m.vendor.example/connect/setup-video-R90/android.php", help.getJongoSetupVideoUrl());

            // The CaskeidDeviceSetupVideoUrl key replaces that fallback.
            api.deviceConfig = Arrays.asList(configuration("CaskeidDeviceSetupVideoUrl", "http://video.example/setup"));
            assertEquals("http://video.example/setup", help.getJongoSetupVideoUrl());
        } finally {
            api.deviceConfig = saved;
        }
    }

    @Test
    public void aStoredBitRateBetweenQualitiesSnapsToTheClosestAndIsStoredSo() {
        MusicQualityService quality = MusicQualityService_.getInstance_(start);
        MusicQualityService.MusicQuality before = quality.getMusicQuality();
        try {
            // The value 128 is written under the quality key, and afterInject reads the
            // preferences again as at start.
            preferences(quality.context).edit().putInt("com.galravex.nemo.MUSIC_QUALITY", 128).commit();
            quality.afterInject();
            assertEquals(MusicQualityService.MusicQuality.High, quality.getMusicQuality());
            // The stored 128 snapped to High and was written back as 160.
            assertEquals(160, preferences(quality.context).getInt("com.galravex.nemo.MUSIC_QUALITY", -1));

            // A quality chosen through the setter survives a second read of the preferences.
            quality.setMusicQuality(MusicQualityService.MusicQuality.Best);
            quality.afterInject();
            assertEquals(MusicQualityService.MusicQuality.Best, quality.getMusicQuality());
        } finally {
            quality.setMusicQuality(before);
        }
    }

    @Test
    public void losingTheNetworkTakesTheCloudOfflineAndFindingItBringsItBack() throws Exception {
        final APIService api = APIService_.getInstance_(start);
        NetworkStateService network = NetworkStateService_.getInstance_(start);
        // the service is a singleton made in an earlier test's application: it listens again in this one
        network.afterInject();
        // The connected network info is kept so that finally can bring it back.
        NetworkInfo connected = network.connectivityManager.getActiveNetworkInfo();
        assertTrue(api.isAvailable());
        try {
            // No active network plus a connectivity broadcast is how the loss reaches the service.
            shadowOf(network.connectivityManager).setActiveNetworkInfo(null);
            network.context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // a drop counts after 5 s
            // Availability changes asynchronously, so the test polls until the cloud reports
            // offline.
            TestCloud.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return !api.isAvailable();
                }
            });
            assertFalse(api.isAvailable());
        } finally {
            // The network is restored and the test waits until the cloud is available again, so
            // later tests find it online.
            shadowOf(network.connectivityManager).setActiveNetworkInfo(connected);
            network.context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            TestCloud.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return api.isAvailable();
                }
            });
        }
        assertTrue(api.isAvailable());
    }

    private static android.content.SharedPreferences preferences(Context context) {
        // The preference file name used here matches the one the quality service reads.
        return context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE);
    }

    private static Configuration configuration(final String key, final String value) {
        // Only the key and value are reported as present. The type name and update id stay empty,
        // and clone returns the same object.
        return new Configuration() {
            @Override public Configuration clone() { return this; }
            @Override public boolean hasKey() { return true; }
            @Override public boolean hasTypeName() { return false; }
            @Override public boolean hasValue() { return true; }
            @Override public boolean hasUpdateID() { return false; }
            @Override public String getKey() { return key; }
            @Override public String getTypeName() { return ""; }
            @Override public String getValue() { return value; }
            @Override public int getUpdateID() { return 0; }
        };
    }

    private static List<Album> albums(String prefix, int count) {
        // Names run from 1 to count, as in "Album 1" to "Album 25" for count 25.
        List<Album> albums = new ArrayList<Album>();
        for (int i = 1; i <= count; i++) {
            final String name = prefix + " " + i;
            albums.add(new AlbumImpl() {
                @Override public String getName() { return name; }
            });
        }
        return albums;
    }

    private static List<String> albumNames(List<Album> albums) {
        List<String> names = new ArrayList<String>();
        for (Album album : albums) {
            names.add(album.getName());
        }
        return names;
    }

    /**
     * Names are kept in the order of the items, so a list comparison also checks the order.
     */
    private static List<String> names(List<? extends ContentItem> items) {
        List<String> names = new ArrayList<String>();
        for (ContentItem item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
