/*
 * Robolectric tests of APIService after the app's start. They check that the start leaves
 * InitializationService finished and the cloud client initialized, available and set to Core's
 * default client. They also check that registered listeners hear the API go offline and come back.
 * Each test starts the launcher activity first and afterwards puts the shared app state back
 * through AppState.
 */
package com.galravex.nemo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galravex.flow.client.core.Core;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.start.StartApp;

/**
 * APIService as the app's start joins it: the splash runs InitializationService, which brings the cloud client up
 * through the flow-for-nemo stand-in (the library loaded by APIService, Core's default client answering with the
 * Java mock of the API), and APIService tells its listeners when the API comes and goes.
 */
@RunWith(RobolectricTestRunner.class)
public class APIServiceTest {

    Application app;
    APIService apiService;

    @Before
    public void startTheApp() throws Exception {
        StartApp.startLauncherActivity();
        app = RuntimeEnvironment.getApplication();
        apiService = APIService_.getInstance_(app);
    }

    @After
    public void leaveTheAppAsFound() throws Exception {
        AppState.leaveAsFound();
    }

    @Test
    public void theStartBringsTheCloudClientUpThroughTheStandIn() {
        // Initialization has already finished by the time startLauncherActivity returns, so no
        // waiting is needed here.
        assertTrue(InitializationService_.getInstance_(app).isInitializationSuccessfullyFinished());
        assertTrue(apiService.isInitialized());
        assertTrue(apiService.isAvailable());
        // The service holds the exact client object that Core hands out as its default, not one of
        // its own.
        assertSame(Core.getDefaultClient(), apiService.getClient());
        assertNotNull(apiService.getDeviceConfiguration());
        // The content answered at start lists no countries.
        assertEquals(0, apiService.getContent().getCountries().size());
    }

    @Test
    public void listenersHearTheApiGoAndComeBack() {
        final List<Boolean> events = new ArrayList<Boolean>();
        APIService.ApiEventListener listener = new APIService.ApiEventListener() {
            public void onApiAvailable(boolean available) {
                events.add(available);
            }
        };
        apiService.registerEventsListener(listener);
        try {
            apiService.setForceOffline(true);
            // Idling runs the work setForceOffline posted to the main looper, so the listener has
            // been told before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(apiService.isAvailable());
            // Only the last event is checked, because the list may already hold earlier ones.
            assertEquals(Boolean.FALSE, events.get(events.size() - 1));
            apiService.setForceOffline(false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Boolean.TRUE, events.get(events.size() - 1));
        } finally {
            apiService.setForceOffline(false);
            apiService.unregisterEventListener(listener);
        }
    }
}
