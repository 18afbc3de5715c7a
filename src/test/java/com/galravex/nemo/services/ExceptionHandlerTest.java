/*
 * Tests, under Robolectric, how ExceptionHandler treats failures of the calls it runs: a
 * NetworkException counts toward taking APIService offline, a success resets that count, an
 * expired session is renewed and the call run again, and other failures give a default or reach
 * the caller as an Error. Each test starts the app from its launcher. Afterwards AppState puts
 * things back, because the handler and APIService are singletons that later tests share.
 */
package com.galravex.nemo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galravex.flow.client.core.ExpiredSessionException;
import com.galravex.flow.client.core.InvalidCredentialsException;
import com.galravex.flow.client.core.NetworkException;
import com.galravex.flow.client.core.VersionConflictException;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.start.StartApp;

/**
 * How the app's ExceptionHandler maps the cloud client's exceptions: what the caller gets back, when the API is
 * taken offline, and when a call is repaired and run again.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {

    Application app;
    APIService apiService;
    ExceptionHandler exceptionHandler;

    @Before
    public void startTheApp() throws Exception {
        StartApp.startLauncherActivity();
        app = RuntimeEnvironment.getApplication();
        // The test asserts on this APIService, so the handler's failure count must take effect on
        // it.
        apiService = APIService_.getInstance_(app);
        exceptionHandler = ExceptionHandler_.getInstance_(app);
    }

    @After
    public void leaveTheAppAsFound() throws Exception {
        AppState.leaveAsFound();
    }

    @Test
    public void fiveNetworkFailuresInARowTakeTheApiOfflineUntilTheServerAnswersAgain() throws Exception {
        assertEquals("ok", exceptionHandler.run(answer("ok")));
        for (int i = 0; i < 4; i++) {
            exceptionHandler.run(failWith(new NetworkException("unreachable")));
        }
        // Four failures then a success: the single failure that follows leaves the count at one,
        // not five.
        exceptionHandler.run(answer("ok"));
        exceptionHandler.run(failWith(new NetworkException("unreachable")));
        assertTrue("a success starts the count again", apiService.isAvailable());

        for (int i = 0; i < 4; i++) {
            exceptionHandler.run(failWith(new NetworkException("unreachable")));
        }
        // One failure plus these four makes five in a row, which takes the API offline.
        assertFalse(apiService.isAvailable());

        // The server is pinged until it answers.
        for (int i = 0; i < 40 && !apiService.isAvailable(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(apiService.isAvailable());
    }

    @Test
    public void aSuccessOfRunOrThrowStartsTheCountAgain() throws Exception {
        exceptionHandler.run(answer("ok"));
        for (int i = 0; i < 4; i++) {
            try {
                // Unlike run, runOrThrow rethrows the NetworkException to the caller, which is why
                // it is caught here. The failure still counts toward the limit.
                exceptionHandler.runOrThrow(failWith(new NetworkException("unreachable")));
            } catch (NetworkException expected) {
            }
        }
        exceptionHandler.runOrThrow(answer("ok"));
        try {
            exceptionHandler.runOrThrow(failWith(new NetworkException("unreachable")));
        } catch (NetworkException expected) {
        }
        assertTrue(apiService.isAvailable());
    }

    @Test
    public void anExpiredSessionIsRenewedAndTheCallRunAgain() {
        // An array, so that the anonymous runnable can change the count it captures.
        final int[] calls = { 0 };
        String result = exceptionHandler.run(new ReturningRunnable<String>() {
            public String run() {
                // Only the first call throws. A final count of 2 shows the call was run exactly
                // once more after the session was renewed.
                if (calls[0]++ == 0) {
                    throw new ExpiredSessionException("expired");
                }
                return "renewed";
            }
        });
        assertEquals("renewed", result);
        assertEquals(2, calls[0]);
    }

    @Test
    public void failuresGiveTheDefaultOrReachTheCaller() {
        // Invalid credentials give run's default, null. An unexpected runtime exception makes
        // runList give an empty list.
        assertNull(exceptionHandler.run(failWith(new InvalidCredentialsException("wrong"))));
        List<String> list = exceptionHandler.runList(new ReturningRunnable<List<String>>() {
            public List<String> run() {
                throw new IllegalStateException("broken");
            }
        });
        assertTrue(list.isEmpty());
        try {
            // A version conflict is not swallowed: it reaches the caller as an Error whose cause
            // is the conflict.
            exceptionHandler.run(failWith(new VersionConflictException("conflict")));
            fail();
        } catch (Error e) {
            assertTrue(e.getCause() instanceof VersionConflictException);
        }
    }

    private static ReturningRunnable<String> answer(final String value) {
        return new ReturningRunnable<String>() {
            public String run() {
                return value;
            }
        };
    }

    /**
     * Every call of the returned runnable throws this same exception instance.
     */
    private static ReturningRunnable<String> failWith(final RuntimeException e) {
        return new ReturningRunnable<String>() {
            public String run() {
                throw e;
            }
        };
    }
}
