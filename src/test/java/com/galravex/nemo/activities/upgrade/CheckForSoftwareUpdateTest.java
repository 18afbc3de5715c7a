/*
 * Starts the app through the launcher, then opens the software update check with no speakers
 * found, and checks that it ends on the no-update text with an OK button that closes it;
 * AppState.leaveAsFound resets shared state afterwards.
 */
package com.galravex.nemo.activities.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.calnevia.purelounge.R;
import com.galravex.nemo.services.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.start.StartApp;

/**
 * The software update check that the settings open.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckForSoftwareUpdateTest {

    @After
    public void leaveTheAppAsFound() throws Exception {
        AppState.leaveAsFound();
    }

    @Test
    public void withoutSpeakersTheCheckEndsUpToDateAndOkCloses() throws Exception {
        StartApp.startLauncherActivity();
        Activity check = Robolectric.buildActivity(CheckForSoftwareUpdateActivity_.class).setup().get();
        // Runs the main looper's queued tasks so the check has finished before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(check.getString(R.string.no_update_available), ((TextView) check.findViewById(R.id.centerTextView)).getText().toString());
        TextView button = (TextView) check.findViewById(R.id.cancelOrOkButton);
        // Once the check is done this button reads OK, and tapping it finishes the screen.
        assertEquals(check.getString(R.string.ok), button.getText().toString());
        button.performClick();
        assertTrue(check.isFinishing());
    }
}
