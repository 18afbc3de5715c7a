/*
 * Opens the settings screen and the screens it leads to under Robolectric, then checks their
 * views, the Intents their buttons start and the services they change. Before each test the
 * launcher activity is started through StartApp; after each test AppState.leaveAsFound runs. open
 * builds an activity and then settles, alternating short real sleeps with main-looper idling so
 * that background work posted to the main thread gets run. waitUntil repeats the same kind of step
 * until a condition holds or its tries run out. Tests that switch offline mode or music quality
 * restore the previous value in finally.
 */
package com.galravex.nemo.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.calnevia.purelounge.R;
import com.galravex.flow.client.subscription.ServiceType;
import com.galravex.flow.client.subscription.Subscription;
import com.galravex.nemo.activities.startscreen.StartScreenActivity;
import com.galravex.nemo.activities.startscreen.StartScreenActivity_;
import com.galravex.nemo.activities.tour.TourActivity_;
import com.galravex.nemo.activities.upgrade.CheckForSoftwareUpdateActivity_;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.MusicQualityService;
import com.galravex.nemo.services.MusicQualityService.MusicQuality;
import com.galravex.nemo.services.MusicQualityService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.UserSessions;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.melsavia.android.widget.list.LinearListView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.start.StartApp;

/**
 * The settings screen and the screens it opens: account, help (tour, terms, about), devices, subscriptions and
 * downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void startTheApp() throws Exception {
        StartApp.startLauncherActivity();
    }

    @After
    public void leaveTheAppAsFound() throws Exception {
        AppState.leaveAsFound();
    }

    @Test
    public void signedOutTheAccountButtonOpensTheStartScreenInLightMode() throws Exception {
        SettingsActivity settings = open(SettingsActivity_.class);
        Button button = (Button) settings.findViewById(R.id.logInSignOutButton);
        assertEquals(settings.getString(R.string.log_in), button.getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.currentlyNotLoggedIn).getVisibility());

        button.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(StartScreenActivity_.class.getName(), next.getComponent().getClassName());
        // The default is false, so a missing extra fails this check.
        assertTrue(next.getBooleanExtra(StartScreenActivity.IS_LIGHT_MODE_EXTRA, false));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void signedInTheAccountButtonSignsOutAndReturnsToTheStartScreen() throws Exception {
        UserSessions.signIn(RuntimeEnvironment.getApplication());
        final SettingsActivity settings = open(SettingsActivity_.class);
        Button button = (Button) settings.findViewById(R.id.logInSignOutButton);
        assertEquals(settings.getString(R.string.sign_out), button.getText().toString());

        button.performClick();
        // Signing out completes asynchronously, so the test waits for the screen to finish before
        // reading the login state.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return settings.isFinishing();
            }
        });
        assertFalse(UserService_.getInstance_(settings).isLoggedIn());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(StartScreenActivity_.class.getName(), next.getComponent().getClassName());
        // The default is true, so this passes only when the extra is present and false.
        assertFalse(next.getBooleanExtra(StartScreenActivity.IS_LIGHT_MODE_EXTRA, true));
    }

    @Test
    public void theSettingsOpenTheTourTheTermsTheAboutTheDevicesAndTheUpdateCheck() throws Exception {
        SettingsActivity settings = open(SettingsActivity_.class);
        LinearListView help = (LinearListView) settings.findViewById(R.id.helpList);
        // The three help rows are tour, terms and about, in that order. getNextStartedActivity
        // consumes each Intent, so each click's Intent is checked on its own.
        assertEquals(3, help.getChildCount());
        Class<?>[] opened = { TourActivity_.class, TermsAndConditionsActivity_.class, AboutActivity_.class };
        for (int i = 0; i < opened.length; i++) {
            help.getChildAt(i).performClick();
            assertEquals(opened[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        settings.findViewById(R.id.myDevicesSectionItem).performClick();
        assertEquals(DevicesListActivity_.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.checkForSoftwareUpdates).performClick();
        assertEquals(CheckForSoftwareUpdateActivity_.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOfflineSwitchTakesTheAppOfflineAndBack() throws Exception {
        SettingsActivity settings = open(SettingsActivity_.class);
        APIService_ apiService = APIService_.getInstance_(settings);
        CheckedTextView offline = (CheckedTextView) settings.findViewById(R.id.offlineModeSwitch);
        try {
            offline.performClick();
            assertTrue(offline.isChecked());
            assertFalse(apiService.isAvailable());
            offline.performClick();
            assertTrue(apiService.isAvailable());
        } finally {
            // Restores online mode even when an assertion fails, because the API service outlives
            // this test.
            apiService.setForceOffline(false);
        }
    }

    @Test
    public void choosingAMusicQualityMovesTheTick() throws Exception {
        SettingsActivity settings = open(SettingsActivity_.class);
        MusicQualityService quality = MusicQualityService_.getInstance_(settings);
        MusicQuality before = quality.getMusicQuality();
        // Picks whichever quality is not in effect so that the click changes it: Best before means
        // Normal is chosen, and any other quality means Best.
        MusicQuality other = before == MusicQuality.Best ? MusicQuality.Normal : MusicQuality.Best;
        TextView otherRow = (TextView) settings.findViewById(other == MusicQuality.Best ? R.id.tvBestMusicQuality : R.id.tvNormalMusicQuality);
        try {
            otherRow.performClick();
            assertEquals(other, quality.getMusicQuality());
            // Index 2 of getCompoundDrawables is the right-hand drawable, where the tick appears.
            assertNotNull(otherRow.getCompoundDrawables()[2]);
        } finally {
            quality.setMusicQuality(before);
        }
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        Activity about = open(AboutActivity_.class);
        // The expected version is read from the package manager and not written into the test.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) about.findViewById(R.id.tvAppVersion)).getText().toString());
    }

    @Test
    public void theTermsAndTheHelpCentreLoadTheirPages() throws Exception {
        final Activity terms = open(TermsAndConditionsActivity_.class);
        assertEquals("http://www.vendor.example/terms", loadedUrl(terms));
        final Activity help = open(HelpCentreActivity_.class);
        assertEquals("http://m.help.example/connect/help/android.php", loadedUrl(help));
    }

    @Test
    public void withoutSpeakersTheDevicesListIsEmptyAndUnknownDetailsClose() throws Exception {
        Activity devices = open(DevicesListActivity_.class);
        assertEquals(View.VISIBLE, devices.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, devices.findViewById(R.id.devicesList).getVisibility());

        // An Intent for a UDN that no discovered speaker has; the details screen finishes during
        // create().
        Intent unknown = DeviceDetailsActivity_.intent(devices).deviceUdn("uuid:nothing-here").get();
        Activity details = Robolectric.buildActivity(DeviceDetailsActivity_.class, unknown).create().get();
        assertTrue(details.isFinishing());
    }

    @Test
    public void anUnpaidUserSeesOnlyTheFreeSubscription() throws Exception {
        UserSessions.signIn(RuntimeEnvironment.getApplication());
        final ListWithLoadingView list = (ListWithLoadingView) open(SubscriptionsActivity_.class).findViewById(R.id.listView);
        // Waits until the adapter holds more than the footer alone.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getInnerListView().getAdapter() != null && list.getInnerListView().getAdapter().getCount() > 1;
            }
        });
        // One subscription row and the footer.
        assertEquals(2, list.getInnerListView().getAdapter().getCount());
        // The first item is the subscription row; its service type identifies the free
        // subscription.
        Subscription shown = (Subscription) list.getInnerListView().getAdapter().getItem(0);
        assertEquals(ServiceType.MYFLOWSONGS, shown.getServiceType());
    }

    @Test
    public void theDownloadsScreenOpensEmpty() throws Exception {
        final Activity downloads = open(DownloadsActivity_.class);
        // The empty layout appears only after the downloads have loaded, so it is awaited.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return downloads.findViewById(R.id.myDownloadsEmptyLayout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, downloads.findViewById(R.id.listView).getVisibility());
    }

    /**
     * setup() takes the activity through create, start and resume; settle then runs the work that
     * follows.
     */
    private static <T extends Activity> T open(Class<T> activityClass) throws Exception {
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        settle();
        return activity;
    }

    /**
     * Waits for the WebView to load a page, because the page may load after setup, and returns the
     * last URL loaded.
     */
    private static String loadedUrl(final Activity activity) throws Exception {
        final WebView webView = (WebView) activity.findViewById(R.id.webView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(webView).getLastLoadedUrl() != null;
            }
        });
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Ten rounds of a 20 ms real sleep and 100 ms of main-looper time: about 200 ms of wall time
     * and 1 s of looper time. The sleep gives background threads time to post; idleFor runs what
     * they posted and any delayed messages now due.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Checks up to 100 times, with a 50 ms sleep and 50 ms of looper time between checks, about 5
     * s at most. The final check fails the test with "timed out" if the condition still does not
     * hold.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.call());
    }
}
