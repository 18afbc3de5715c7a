/*
 * Drives a speaker's details, rename, registration and Bluetooth onboarding screens through
 * Robolectric, against a speaker from the LoopbackSpeakers rule and an HttpServer on loopback port
 * 80 that answers the speaker's pages and records each request. The rename and registration tests
 * start that server before the speaker is discovered, so the device's first registration fetch
 * already reaches it. The server's handler threads and the test thread share the requests list and
 * registrationStatus. Screens are reached the way the app reaches them: a click, then the next
 * started Intent is checked and the target activity is built from it. After each test the server
 * is stopped and AppState.leaveAsFound runs.
 */
package com.galravex.nemo.activities.settings;

import static com.galravex.nemo.services.LoopbackSpeakers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevia.purelounge.R;
import com.calnevia.ssdp.impl.LocalSSDPImpl;
import com.galravex.nemo.activities.nowplaying.BluetoothOnboardingActivity_;
import com.galravex.nemo.activities.nowplaying.PureStreamActivity;
import com.galravex.nemo.activities.nowplaying.PureStreamActivity_;
import com.galravex.nemo.activities.nowplaying.PureStreamDeviceDetailsActivity_;
import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.LoopbackSpeakers;
import com.galravex.nemo.services.UserSessions;
import com.galravex.nemo.services.mansion.MansionUIService;
import com.galravex.nemo.services.mansion.MansionUIService_;
import com.galravex.nemo.services.mansion.NemoPSDeviceRegistrationConfig;
import com.galravex.nemo.services.mansion.NemoPSDeviceRegistrationConfig_;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.melsavia.android.widget.list.LinearListView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.upnp.StandInSpeaker;

/**
 * A speaker's screens as the app opens them: its details from the devices list of the settings (renaming,
 * unregistering) and from the speakers screen (renaming), and the Bluetooth onboarding the speakers screen opens
 * for a speaker with Bluetooth multiroom. The app asks a speaker for its registration and renames it through the
 * speaker's web pages on port 80, which the test serves on 127.0.0.1 (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    /**
     * Supplies the application (app), a speaker (speaker()) and discovered(...), which the tests
     * use to get the PureStreamDevice that belongs to a speaker.
     */
    @Rule
    public LoopbackSpeakers network = new LoopbackSpeakers();

    private HttpServer speakerPages;
    /**
     * Each entry is the request URI, a space, then the body as UTF-8. A register call with no body
     * is recorded as
     * "/cgi-bin/portal_registration.lp?action=register&key=K&method=user&output=json " with a
     * trailing space. The handler threads append while the test thread reads, hence the
     * copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    /**
     * Status that the action=get page reports; the register and unregister pages change it. It is
     * volatile because a handler thread writes it and the test thread sets it before serving.
     */
    private volatile String registrationStatus = "registered";

    @After
    public void leaveTheAppAsFound() throws Exception {
        if (speakerPages != null) {
            // A delay of 0 stops at once and frees port 80 for the next test's server.
            speakerPages.stop(0);
        }
        AppState.leaveAsFound();
    }

    @Test
    public void renamingASpeakerFromTheDevicesListSendsTheValidNameAndSaysItChanged() throws Exception {
        serveSpeakerPages();
        PureStreamDevice device = network.discovered(network.speaker());
        Activity details = openDetailsFromTheDevicesList(device);

        // The rename dialog opens pre-filled with the speaker's current friendly name.
        details.findViewById(R.id.editDeviceNameButton).performClick();
        AlertDialog dialog = latestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.etName);
        assertEquals(StandInSpeaker.FRIENDLY_NAME, name.getText().toString());
        // A name containing a semicolon must leave OK disabled, so no request can carry it.
        name.setText("Kitchen; upstairs");
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        // Surrounding spaces are accepted: the request then carries device_name=Kitchen and the
        // device's friendly name becomes "Kitchen".
        name.setText(" Kitchen ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posted, so the details screen has finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(details.isFinishing());
        awaitToast(details.getString(R.string.device_name_changed_successfully));
        // Exactly one config_update request is expected, so a repeated send would also fail.
        assertEquals(1, renames().size());
        assertTrue(renames().get(0), renames().get(0).contains("device_name=Kitchen"));
        assertEquals("Kitchen", device.getUPnPDevice().getFriendlyName());
    }

    @Test
    public void unregisteringASpeakerAsksFirstAndThenShowsItUnregistered() throws Exception {
        serveSpeakerPages();
        PureStreamDevice device = network.discovered(network.speaker());
        // The details screen is opened only once the speaker's registration has been fetched, so
        // the button already reads unregister.
        await("registration fetched", device::isRegistered);
        final Activity details = openDetailsFromTheDevicesList(device);
        final TextView registerButton = (TextView) details.findViewById(R.id.registerButton);
        assertEquals(details.getString(R.string.unregister), registerButton.getText().toString());

        registerButton.performClick();
        AlertDialog confirm = latestDialog();
        assertEquals(details.getString(R.string.unregister_dialog_message), shadowOf(confirm).getMessage().toString());
        assertEquals(details.getString(R.string.cancel), confirm.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // Nothing may reach the speaker before the user confirms.
        assertFalse(requests.stream().anyMatch(r -> r.contains("action=unregister")));
        // The server's unregister page sets registrationStatus to "unregistered".
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The answer comes back on another thread, so the label is awaited rather than read right
        // after the click.
        await("shown unregistered", () -> registerButton.getText().toString().equals(details.getString(R.string.register)));
        assertEquals(details.getString(R.string.this_device_is_not_registered),
                ((TextView) details.findViewById(R.id.registerInfoTextView)).getText().toString());
        assertFalse(device.isRegistered());
    }

    @Test
    public void registeringASpeakerSendsTheSignedInUsersKeyAndThenShowsItRegistered() throws Exception {
        // Registering needs a signed-in user's registration key, which arrives asynchronously, so
        // it is awaited before anything else.
        UserSessions.signIn(network.app);
        NemoPSDeviceRegistrationConfig registrationConfig = NemoPSDeviceRegistrationConfig_.getInstance_(network.app);
        await("registration key", () -> registrationConfig.getRegistrationKey() != null);
        // Set before serving so that the first fetch already reports the speaker as unregistered.
        registrationStatus = "unregistered";
        serveSpeakerPages();
        PureStreamDevice device = network.discovered(network.speaker());
        // hasRegistrationData is awaited here, because isRegistered would stay false and cannot
        // show that the fetch ended.
        await("registration fetched", device::hasRegistrationData);
        final Activity details = openDetailsFromTheDevicesList(device);
        final TextView registerButton = (TextView) details.findViewById(R.id.registerButton);
        assertEquals(details.getString(R.string.this_device_is_not_registered),
                ((TextView) details.findViewById(R.id.registerInfoTextView)).getText().toString());

        registerButton.performClick();

        await("shown registered", () -> registerButton.getText().toString().equals(details.getString(R.string.unregister)));
        // The key in the query must be the signed-in user's key; the trailing space is the empty
        // request body.
        assertTrue(requests.toString(), requests.contains("/cgi-bin/portal_registration.lp?action=register&key="
                + registrationConfig.getRegistrationKey() + "&method=user&output=json "));
        assertTrue(device.isRegistered());
    }

    @Test
    public void renamingASpeakerFromTheSpeakersScreenSendsTheNameAndSaysItChanged() throws Exception {
        serveSpeakerPages();
        PureStreamDevice device = network.discovered(network.speaker());
        PureStreamActivity speakers = Robolectric.buildActivity(PureStreamActivity_.class).setup().get();
        ListView list = (ListView) speakers.findViewById(R.id.devicesListView);
        // row(...) lays the list out itself, and the row appears only once the speakers screen has
        // the device.
        await("row shown", () -> row(list, device) != null);
        row(list, device).findViewById(R.id.pureStreamOptionsButton).performClick();
        Intent next = shadowOf(speakers).getNextStartedActivity();
        assertEquals(PureStreamDeviceDetailsActivity_.class.getName(), next.getComponent().getClassName());
        // The details screen is built from the Intent the options button started, so it gets the
        // extras the speakers screen put in.
        Activity details = Robolectric.buildActivity(PureStreamDeviceDetailsActivity_.class, next).setup().get();

        details.findViewById(R.id.editDeviceNameButton).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.etName)).setText("Living room");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(details.isFinishing());
        awaitToast(details.getString(R.string.device_name_changed_successfully));
        assertEquals(1, renames().size());
        // The name travels form-encoded, so the space in "Living room" arrives as '+'.
        assertTrue(renames().get(0), renames().get(0).contains("device_name=Living+room"));
    }

    @Test
    public void aSpeakerWithBluetoothMultiroomBringsTheOnboardingOnceWhichOnlyItsButtonCloses() throws Exception {
        // A speaker of its own is started on the SSDP multicast address and port, so that it can
        // carry the extra feature set on the next line.
        StandInSpeaker speaker = new StandInSpeaker(LocalSSDPImpl.MULTICAST_ADDRESS, LocalSSDPImpl.MULTICAST_PORT);
        speaker.setExtraFeature("com.galravex.caskeid.btmrc", "1.0");
        speaker.start();
        MansionUIService ui = MansionUIService_.getInstance_(network.app);
        try {
            // The finally block stops this speaker and clears the onboarding flag even if an
            // assertion fails.
            speaker.announce(1);
            // Precondition: the onboarding must not be recorded as shown yet, or the screen would
            // not open it.
            await("onboarding not shown yet", () -> !ui.isBluetoothOnboardingShown());
            PureStreamDevice device = network.discovered(speaker);
            assertTrue(device.isBluetoothMultiroomSupported());

            ActivityController<PureStreamActivity_> speakersScreen = Robolectric.buildActivity(PureStreamActivity_.class).setup();
            PureStreamActivity speakers = speakersScreen.get();
            // The speakers screen starts the onboarding by itself, with no click, once it sees the
            // speaker.
            await("onboarding opened", () -> shadowOf(speakers).peekNextStartedActivity() != null);
            Intent next = shadowOf(speakers).getNextStartedActivity();
            assertEquals(BluetoothOnboardingActivity_.class.getName(), next.getComponent().getClassName());
            Activity onboarding = Robolectric.buildActivity(BluetoothOnboardingActivity_.class, next).setup().get();
            assertEquals(onboarding.getString(R.string.enter_device_settings),
                    ((TextView) onboarding.findViewById(R.id.bluetoothOnboardingTitle)).getText().toString());

            // Back must not close the onboarding; only its overlay button does, and that click
            // also records it as shown.
            onboarding.onBackPressed();
            assertFalse(onboarding.isFinishing());
            onboarding.findViewById(R.id.bluetoothOnboardingOverlayButton).performClick();
            assertTrue(onboarding.isFinishing());
            assertTrue(ui.isBluetoothOnboardingShown());

            // Clears the onboarding Intent so that only a new start can be seen after the pause
            // and resume.
            shadowOf(speakers).clearNextStartedActivities();
            speakersScreen.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            // Nothing started on resume means the onboarding comes only once.
            assertNull(shadowOf(speakers).getNextStartedActivity());
        } finally {
            // Clears the stored flag so that later tests find the onboarding not yet shown.
            ui.saveBluetoothOnboardingShown(false);
            speaker.stop();
        }
    }

    /** Opens the settings' devices list and, from the device's row there, its details. */
    private Activity openDetailsFromTheDevicesList(PureStreamDevice device) throws Exception {
        // Builds the settings' devices list and waits for the device's row, clicks it, and builds
        // DeviceDetailsActivity_ from the Intent that click started.
        Activity devices = Robolectric.buildActivity(DevicesListActivity_.class).setup().get();
        LinearListView list = (LinearListView) devices.findViewById(R.id.devicesList);
        // The list fills in asynchronously after discovery, so the row is awaited before its index
        // is used.
        await("device listed", () -> indexOf(list, device) >= 0);
        list.getChildAt(indexOf(list, device)).performClick();
        Intent next = shadowOf(devices).getNextStartedActivity();
        assertEquals(DeviceDetailsActivity_.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceDetailsActivity_.class, next).setup().get();
    }

    /**
     * Looks for the adapter item that is the same object as item, checking only as many items as
     * the list has child views, and returns its index, or -1 when it is absent or there is no
     * adapter yet. Identity is used, so the caller must pass the very PureStreamDevice instance
     * the list holds.
     */
    private static int indexOf(LinearListView list, Object item) {
        for (int i = 0; i < list.getChildCount() && list.getAdapter() != null; i++) {
            if (list.getAdapter().getItem(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A ListView creates its child views only during layout, so the list is measured and laid out
     * at exactly 480 by 4000 pixels before the search. Child i shows adapter position
     * getFirstVisiblePosition() + i. The method returns the row view showing item, or null when no
     * laid-out row does.
     */
    private static View row(ListView list, Object item) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getItemAtPosition(list.getFirstVisiblePosition() + i) == item) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static AlertDialog latestDialog() {
        // Lets the posted show() run first, so that the dialog the click opened is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void awaitToast(String text) throws Exception {
        // Compares with the text of the latest toast only, so an earlier toast with the same text
        // does not count once a newer one appears.
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private List<String> renames() {
        // Only the rename requests, in arrival order; toList gives an unmodifiable snapshot.
        return requests.stream().filter(r -> r.startsWith("/cgi-bin/config_update.lp")).toList();
    }

    /**
     * Serves the speaker's web pages on 127.0.0.1:80: its registration (registrationStatus, which unregistering
     * changes) and config_update.lp, which takes a new name.
     */
    private void serveSpeakerPages() throws Exception {
        // Binds only the loopback address on port 80; a backlog of 0 lets the system choose its
        // default.
        speakerPages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        // One context at "/" catches every path, so unknown pages are still recorded before they
        // get a 404.
        speakerPages.createContext("/", exchange -> {
            String request = exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(request);
            String answer = null;
            // The order of the checks does not matter, because "action=register" is not a prefix
            // of "action=unregister".
            if (request.startsWith("/cgi-bin/portal_registration.lp?action=register")) {
                registrationStatus = "registered";
                answer = "{\"success\":true}";
            } else if (request.startsWith("/cgi-bin/portal_registration.lp?action=unregister")) {
                registrationStatus = "unregistered";
                answer = "{\"success\":true}";
            } else if (request.startsWith("/cgi-bin/portal_registration.lp?action=get")) {
                answer = "{\"success\":true,\"status\":\"" + registrationStatus + "\",\"method\":\"user\",\"deviceid\":\"loopback\"}";
            } else if (request.startsWith("/cgi-bin/config_update.lp")) {
                answer = "{\"result\":\"OK\"}";
            }
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body, which is the case for the 404 answer of any path not
            // handled above.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            // Closing ends the exchange, so the app's request completes.
            exchange.close();
        });
        speakerPages.start();
    }
}
