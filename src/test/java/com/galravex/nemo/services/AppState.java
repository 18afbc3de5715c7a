package com.galravex.nemo.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.util.reflector.Reflector;

import stubs.start.StartApp;

/**
 * For tests: the app's singletons (AndroidAnnotations beans, static fields) outlive each test, while
 * Robolectric gives every test a new Application and an emptied main looper. A test class therefore
 * leaves the app here as it found it: no screen open, the player stopped with an empty queue, nobody
 * signed in. (Test clouds, speakers and providers are taken out by their own helpers: TestCloud,
 * LoopbackSpeakers; Robolectric itself forgets the content providers a test registered.)
 */
public final class AppState {

    private AppState() {
    }

    /**
     * Lets the background work the test started end (an automatic sign-in after an API event, say),
     * then closes the screens, stops the player and signs out.
     */
    public static void leaveAsFound() throws Exception {
        StartApp.settle();
        closeScreens();
        stopPlayback();
        UserSessions.signOutIfSignedIn(RuntimeEnvironment.getApplication());
        StartApp.settle();
    }

    /**
     * Closes the screens the test left open (paused, stopped and destroyed as the user leaving them),
     * and runs the main looper until ActivityCounterService no longer counts the app as visible: it
     * waits a while after the last screen goes, and a message left in the looper at the end of the
     * test would be dropped, leaving the app "visible" for every later test.
     */
    public static void closeScreens() {
        ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : in(screens, Stage.RESUMED)) {
            instrumentation.callActivityOnPause(activity);
        }
        for (Activity activity : in(screens, Stage.PAUSED, Stage.STARTED, Stage.RESTARTED)) {
            Reflector.reflector(ActivityReflector.class, activity).performStop(true, "stop()");
        }
        for (Activity activity : in(screens, Stage.STOPPED, Stage.CREATED)) {
            instrumentation.callActivityOnDestroy(activity);
            View window = activity.getWindow().getDecorView();
            if (window.isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(window);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ActivityCounterService.STATE_CHANGE_DELAY + 1));
    }

    /** Stops the player and empties its queue, and waits (at most 5 s) until it has stopped. */
    public static void stopPlayback() throws Exception {
        NowPlayingService nowPlaying = NowPlayingService_.getInstance_(RuntimeEnvironment.getApplication());
        if (nowPlaying.getPlayedMediaItems().isEmpty() && nowPlaying.isStopped() && !nowPlaying.isTransitioning()) {
            return;
        }
        nowPlaying.clearQueue();
        for (int i = 0; i < 100 && !(nowPlaying.isStopped() && !nowPlaying.isTransitioning()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Set<Activity> in(ActivityLifecycleMonitor screens, Stage... stages) {
        Set<Activity> activities = new LinkedHashSet<Activity>();
        for (Stage stage : stages) {
            activities.addAll(screens.getActivitiesInStage(stage));
        }
        return activities;
    }
}
