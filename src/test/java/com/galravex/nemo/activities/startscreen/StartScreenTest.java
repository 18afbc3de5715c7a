/*
 * Drives the start screen as the launcher starts it through StartApp, switching its states by
 * clicking the controls view's buttons and reading the state manager. Before each test the
 * tour-shown preference is set to false, and after each one AppState.leaveAsFound restores shared
 * app state; tests that change the offline flag or the startup activity put those back themselves.
 * Timed UI changes are reached by advancing the main looper's clock with idle, while work that
 * ends later is awaited by waitUntil, which alternates real sleeps with looper advances. Form
 * errors are read from the latest popup window, prompts from the latest alert dialog, and
 * navigation from the queue of started intents.
 */
package com.galravex.nemo.activities.startscreen;

import static com.galravex.nemo.activities.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnevia.purelounge.R;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupIntroActivity_;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupWelcomeActivity_;
import com.galravex.nemo.activities.radio.RadioActivity_;
import com.galravex.nemo.activities.settings.StartScreenTermsAndConditionsActivity_;
import com.galravex.nemo.activities.tour.TourActivity_;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.UserSessions;
import com.galravex.nemo.util.StartupActivityProvider;
import com.galravex.nemo.widget.startscreen.controls.StartScreenControlsView;
import com.galravex.nemo.widget.startscreen.states.StartScreenState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.start.StartApp;

/**
 * The start screen as the launcher opens it: its states (landing, log in, forgot password, sign up), their forms
 * against the mock cloud API, and where leaving it leads.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * Set anew before each test; the cast means the launcher is expected to start a
     * StartScreenActivity.
     */
    StartScreenActivity activity;
    StartScreenControlsView controls;

    @Before
    public void openTheStartScreen() throws Exception {
        activity = (StartScreenActivity) StartApp.startLauncherActivity();
        controls = (StartScreenControlsView) activity.findViewById(R.id.startScreenControls);
        // With the tour not shown, start listening leads to the speaker setup welcome (see
        // openTheSpeakerSetupWelcome); the last-used test sets it to true instead.
        setTourShown(false);
    }

    @After
    public void leaveTheAppAsFound() throws Exception {
        AppState.leaveAsFound();
    }

    @Test
    public void logInSignsInUnpaidAndLeavesForTheSpeakerSetup() throws Exception {
        assertEquals(StartScreenState.LANDING, state());
        controls.logInButton.performClick();
        // Advances the looper one second so the switch to LOGIN has run before it is checked.
        idle(1000);
        assertEquals(StartScreenState.LOGIN, state());

        // With both fields empty the email is checked first, and its error is the one the popup
        // shows.
        controls.sendFormButton.performClick();
        assertEquals(activity.getString(R.string.start_screen_forms_email_empty), shownError());

        UserService_ userService = UserService_.getInstance_(activity);
        // Collects each login-state callback so the test can see that the last change was to
        // logged in and that signing out later reported "out".
        final List<String> events = new ArrayList<String>();
        UserService.UserEventListener listener = new UserService.UserEventListener() {
            public void onUserLoggedInStateChanged(boolean loggedIn) {
                events.add(loggedIn ? "in" : "not in");
            }

            public void onUserLoggedOut() {
                events.add("out");
            }
        };
        userService.registerEventsListener(listener);
        controls.emailEditText.setText("listener@example.com");
        controls.passwordEditText.setText("secret");
        controls.sendFormButton.performClick();
        // The login answer is awaited by polling until the start screen finishes, rather than by a
        // single idle.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals(InAppSpeakerSetupWelcomeActivity_.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(userService.isLoggedIn());
        assertEquals("in", events.get(events.size() - 1));
        // The mock account holds none of the paid permissions checked here.
        assertFalse(userService.hasUnlimitedTracksPermission());
        assertFalse(userService.hasUnlimitedTracksOrOfflineCachingSubscription());
        assertFalse(userService.hasOfflineStreamingPermission());

        // Idling after sign-out lets onUserLoggedOut reach the listener before it is unregistered;
        // if it never does, the events list is shown in the failure message.
        UserSessions.signOut(activity);
        idle(100);
        userService.unregisterEventListener(listener);
        assertFalse(userService.isLoggedIn());
        assertNull(userService.getOfflineUserId());
        assertTrue(events.toString(), events.contains("out"));
    }

    @Test
    public void aSignedInUserPassesStraightOn() throws Exception {
        // With a user signed in, a fresh launcher start finishes at once and queues the speaker
        // setup welcome.
        UserSessions.signIn(activity);
        Activity again = StartApp.startLauncherActivity();
        assertTrue(again.isFinishing());
        assertEquals(InAppSpeakerSetupWelcomeActivity_.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesFromLogInToLandingAndThenCloses() {
        controls.logInButton.performClick();
        idle(1000);
        // The first back returns from LOGIN to LANDING without finishing; the second, from
        // LANDING, finishes the activity.
        activity.onBackPressed();
        idle(1000);
        assertEquals(StartScreenState.LANDING, state());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgotPasswordSendsTheResetAndReturnsToLogIn() throws Exception {
        controls.logInButton.performClick();
        idle(1000);
        assertEquals(View.VISIBLE, controls.forgotPassButton.getVisibility());
        controls.forgotPassButton.performClick();
        idle(1000);
        assertEquals(StartScreenState.FORGOTPASSWORD, state());
        assertEquals(View.VISIBLE, controls.forgotText.getVisibility());
        assertEquals(activity.getString(R.string.start_screen_forgot_password_info), controls.forgotText.getText().toString());

        // the reset form's button is tapped only where it is shown
        tap(controls, activity.getString(R.string.splash_send));
        // Errors come in order: an empty email is reported before its format, so "not an address"
        // then gets the mail validation error.
        assertEquals(activity.getString(R.string.start_screen_forms_email_empty), shownError());
        controls.emailEditText.setText("not an address");
        tap(controls, activity.getString(R.string.splash_send));
        assertEquals(activity.getString(R.string.mail_validation_error), shownError());

        controls.emailEditText.setText("listener@example.com");
        tap(controls, activity.getString(R.string.splash_send));
        // A valid address sends the reset, and the confirmation dialog is awaited by polling
        // because it follows the API answer.
        AlertDialog prompt = waitForDialog();
        assertEquals(activity.getString(R.string.please_check_email_to_reset), shadowOf(prompt).getMessage().toString());
        // The neutral button closes the prompt and returns the screen to LOGIN.
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(1000);
        assertEquals(StartScreenState.LOGIN, state());
    }

    @Test
    public void signUpWaitsForAFilledFormAndTheConfiguredPasswordLength() throws Exception {
        // Landing's sign-up button is kept hidden; its handler still listens to it.
        controls.sendFormButton.performClick();
        // On landing, the send button leads to the SIGNUP state.
        idle(1000);
        assertEquals(StartScreenState.SIGNUP, state());

        controls.nameEditText.setText("R2-D2");
        controls.lastNameEditText.setText("Droid");
        controls.emailEditText.setText("droid@example.com");
        // Worked example: "seven77" has 7 characters and leaves send disabled, while "eight888"
        // has 8 and enables it, so the configured minimum length here is 8.
        controls.passwordEditText.setText("seven77");
        assertFalse(controls.sendFormButton.isEnabled());
        controls.passwordEditText.setText("eight888");
        assertTrue(controls.sendFormButton.isEnabled());

        // The length now passes, but the first name set above is rejected for its characters;
        // "Artoo" below passes.
        controls.sendFormButton.performClick();
        assertEquals(activity.getString(R.string.sign_up_name_illegal_characters), shownError());

        controls.nameEditText.setText("Artoo");
        controls.sendFormButton.performClick();
        AlertDialog prompt = waitForDialog();
        assertEquals(activity.getString(R.string.please_check_email_before_login), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(1000);
        assertEquals(StartScreenState.LOGIN, state());
    }

    @Test
    public void facebookSignInEndsOnTheFormsErrorPath() throws Exception {
        controls.logInButton.performClick();
        idle(1000);
        // The fbLoginButton path ends on the failure toast, with the button enabled again and no
        // user logged in.
        controls.fbLoginButton.performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(activity.getString(R.string.fblogin_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(controls.fbLoginButton.isEnabled());
        assertFalse(UserService_.getInstance_(activity).isLoggedIn());
    }

    @Test
    public void offlineTheFormsAskForANetworkInsteadOfCallingTheApi() throws Exception {
        APIService_ apiService = APIService_.getInstance_(activity);
        // The offline flag lives on a shared service instance, so finally clears it even when an
        // assertion fails.
        apiService.setForceOffline(true);
        try {
            // Idling lets the screen react to the offline flag and show its offline bar.
            idle(100);
            assertEquals(View.VISIBLE, controls.offlineBar.getVisibility());

            controls.logInButton.performClick();
            idle(1000);
            controls.emailEditText.setText("listener@example.com");
            controls.passwordEditText.setText("secret");
            // With the API forced offline, sending the login form shows the no-network dialog and
            // the user stays logged out.
            controls.sendFormButton.performClick();
            idle(100);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(dialog);
            assertEquals(activity.getString(R.string.no_network_connection_dialog_title), shadowOf(dialog).getTitle().toString());
            assertFalse(UserService_.getInstance_(activity).isLoggedIn());
        } finally {
            apiService.setForceOffline(false);
        }
    }

    @Test
    public void startListeningOpensTheAreaUsedLastOnceTheTourWasShown() throws Exception {
        // With the tour shown and RadioActivity_ at index 0 saved as the last area, start
        // listening opens that activity instead of speaker setup.
        setTourShown(true);
        new StartupActivityProvider().saveLastActivityAndIndex(RadioActivity_.class.getName(), 0);

        controls.startListeningButton.performClick();
        idle(100);

        assertTrue(activity.isFinishing());
        assertEquals(RadioActivity_.class.getName(), nextStarted().getComponent().getClassName());
        // Puts the startup activity back to its default for later tests.
        new StartupActivityProvider().setDefaultActivityClassAndPageIndex();
    }

    @Test
    public void theTermsOpenFromTheStartScreen() {
        controls.termsButton.performClick();
        assertEquals(StartScreenTermsAndConditionsActivity_.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theStartScreensTermsShowTheTermsPageWithoutThePlayerAndLeadUpToTheStartScreen() throws Exception {
        controls.termsButton.performClick();
        // The terms screen is built from the intent the start screen queued, so it gets the same
        // extras.
        final Activity terms = Robolectric.buildActivity(StartScreenTermsAndConditionsActivity_.class, nextStarted()).setup().get();
        final WebView webView = (WebView) terms.findViewById(R.id.webView);
        // The page load is awaited by polling rather than read right after setup.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(webView).getLastLoadedUrl() != null;
            }
        });
        assertEquals("http://www.vendor.example/terms", shadowOf(webView).getLastLoadedUrl());
        // The now-playing panel is hidden on these terms.
        assertEquals(View.GONE, terms.findViewById(R.id.nowPlayingInfoPanel).getVisibility());

        // Clears intents queued while the terms screen was created, so the one read after tapping
        // home is the start screen.
        shadowOf(terms).clearNextStartedActivities();
        shadowOf(terms).clickMenuItem(android.R.id.home);
        assertEquals(StartScreenActivity_.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void offlineTheTermsButtonAsksForANetworkInsteadOfOpeningTheTerms() {
        APIService_ apiService = APIService_.getInstance_(activity);
        apiService.setForceOffline(true);
        try {
            idle(100);
            controls.termsButton.performClick();
            idle(100);
            // Offline, the terms button queues no screen and shows the no-network dialog instead.
            assertNull(shadowOf(activity).getNextStartedActivity());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(dialog);
            assertEquals(activity.getString(R.string.no_network_connection_dialog_title), shadowOf(dialog).getTitle().toString());
        } finally {
            apiService.setForceOffline(false);
        }
    }

    @Test
    public void theSpeakerSetupWelcomeOpensTheSetupIntroAndStaysBehindIt() throws Exception {
        Activity welcome = openTheSpeakerSetupWelcome();
        welcome.findViewById(R.id.startSetup).performClick();
        assertEquals(InAppSpeakerSetupIntroActivity_.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // The intro opens on top of the welcome, which stays unfinished behind it, while the tour
        // in the next test replaces it.
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void theSpeakerSetupWelcomesStartListeningOpensTheTourInItsPlace() throws Exception {
        Activity welcome = openTheSpeakerSetupWelcome();
        welcome.findViewById(R.id.startListeningButton).performClick();
        assertEquals(TourActivity_.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void leftWithoutRedirectTheStartScreenClosesAndOpensNothing() {
        // redirectAfterInit(false) builds an intent for a start screen that finishes on start
        // listening without starting any other screen.
        Intent noRedirect = StartScreenActivity_.intent(activity).redirectAfterInit(false).get();
        StartScreenActivity again = Robolectric.buildActivity(StartScreenActivity_.class, noRedirect).setup().get();
        ((StartScreenControlsView) again.findViewById(R.id.startScreenControls)).startListeningButton.performClick();
        idle(100);
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Leaves the start screen before the tour was shown, and opens the screen it leads to. */
    private Activity openTheSpeakerSetupWelcome() {
        // Relies on the tour-shown flag set to false in openTheStartScreen, which is what routes
        // start listening to the welcome.
        controls.startListeningButton.performClick();
        idle(100);
        Intent next = nextStarted();
        assertEquals(InAppSpeakerSetupWelcomeActivity_.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InAppSpeakerSetupWelcomeActivity_.class, next).setup().get();
    }

    private StartScreenState state() {
        // Reads the state straight from the activity's state manager field.
        return activity.startScreenStateManager.getState();
    }

    /** The text of the error popup that the form shows on the first field that failed. */
    private static String shownError() {
        // Takes the application's latest popup window; the assertion fails unless one exists and
        // is showing, and its content view must be a TextView.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return ((TextView) popup.getContentView()).getText().toString();
    }

    private Intent nextStarted() {
        // Removes the intent from the queue, so each call reads the next started screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private void setTourShown(boolean shown) {
        // Uses the same preferences file and key the tour reads; commit writes synchronously, so
        // the value is in place before the next click.
        activity.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("com.galravex.nemo.tourShown", shown).commit();
    }

    private AlertDialog waitForDialog() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis, running every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Checks up to 100 times, each round sleeping 50 ms of real time and advancing the looper 50
     * ms, about 5 s of each, before the final check fails with "timed out".
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue("timed out", condition.call());
    }
}
