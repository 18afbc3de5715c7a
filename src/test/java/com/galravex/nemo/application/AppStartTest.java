/*
 * Checks that launching through StartApp uses the NemoApplicationImpl application and lands on the
 * start screen with its start listening button and terms text.
 */
package com.galravex.nemo.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calnevia.purelounge.R;
import com.galravex.nemo.activities.startscreen.StartScreenActivity_;
import com.galravex.nemo.services.AppState;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.start.StartApp;

/**
 * Each test's launch is undone afterwards by AppState.leaveAsFound.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void leaveTheAppAsFound() throws Exception {
        AppState.leaveAsFound();
    }

    @Test
    public void theLauncherShowsTheStartScreen() throws Exception {
        Activity activity = StartApp.startLauncherActivity();

        assertTrue(RuntimeEnvironment.getApplication() instanceof NemoApplicationImpl);
        assertEquals(StartScreenActivity_.class, activity.getClass());
        // shownTexts lists the texts in the window's view tree, and buttons carry the "[button] "
        // prefix, so start listening must be a button while the terms text is matched without the
        // prefix.
        List<String> texts = StartApp.shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("[button] " + activity.getString(R.string.start_listening)));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.terms_and_conditions)));
    }
}
