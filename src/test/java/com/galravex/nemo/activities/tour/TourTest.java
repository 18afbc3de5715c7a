/*
 * Opens the tour screen after starting the app through the launcher, and checks its pages, the
 * shown flag it writes to shared preferences and the setup link's response to the API going
 * offline and back. open builds the activity and then calls settle, which alternates short real
 * sleeps with 100 ms looper advances so that both later work and posted UI updates run.
 * AppState.leaveAsFound resets shared state after each test.
 */
package com.galravex.nemo.activities.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calnevia.purelounge.R;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.AppState;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.start.StartApp;

/**
 * The tour: its pages, the mark that it was shown, its online links and its way out to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class TourTest {

    @Before
    public void startTheApp() throws Exception {
        StartApp.startLauncherActivity();
    }

    @After
    public void leaveTheAppAsFound() throws Exception {
        AppState.leaveAsFound();
    }

    @Test
    public void theTourIsMarkedShownAndItsLastPageStartsListening() throws Exception {
        Activity tour = open();
        ViewPager pager = (ViewPager) tour.findViewById(R.id.pager);
        assertEquals(tour.getString(R.string.tab_title_welcome), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // The flag may be written after open returns, so it is polled for up to 40 × 25 ms, about
        // one second.
        for (int i = 0; i < 40 && !tourShown(tour); i++) {
            Thread.sleep(25);
        }
        assertTrue(tourShown(tour));

        // Jumps without animation five pages past the welcome page, the page the test takes as
        // last, whose title is checked next.
        pager.setCurrentItem(pager.getCurrentItem() + 5, false);
        settle();
        assertEquals(tour.getString(R.string.tab_title_happy_listening), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        tour.findViewById(R.id.startListeningButton).performClick();
        assertEquals(MusicActivity_.class.getName(), shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOnlineLinksHideWhileTheApiIsAway() throws Exception {
        // Going offline before the tour opens makes the setup link start out INVISIBLE.
        APIService_ apiService = APIService_.getInstance_(RuntimeEnvironment.getApplication());
        apiService.setForceOffline(true);
        try {
            Activity tour = open();
            View link = tour.findViewById(R.id.tourJongoSetupLink);
            assertEquals(View.INVISIBLE, link.getVisibility());
            // Coming back online and then settling makes the link VISIBLE, showing that the screen
            // follows the flag while it is open.
            apiService.setForceOffline(false);
            settle();
            assertEquals(View.VISIBLE, link.getVisibility());
        } finally {
            apiService.setForceOffline(false);
        }
    }

    private static Activity open() throws Exception {
        Activity tour = Robolectric.buildActivity(TourActivity_.class).setup().get();
        settle();
        return tour;
    }

    private static boolean tourShown(Activity tour) {
        return tour.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE)
                .getBoolean("com.galravex.nemo.tourShown", false);
    }

    private static void settle() throws InterruptedException {
        // Ten rounds of a 20 ms sleep and a 100 ms looper advance: 200 ms of real time and one
        // second of looper time in all.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
