/*
 * Drives the speaker update and pairing screens under Robolectric against speakers found through
 * the LoopbackSpeakers rule, with an in-process HttpServer answering the update check. Each update
 * test serves a canned JSON answer, builds the speakers screen and lets a speaker be discovered.
 * It then uses opened to wait until that screen queues a start intent and to build the activity
 * the intent names, so the assertions run on the screen that actually came up. Check requests go
 * into a shared thread-safe list, which lets tests wait for the upgrade action or for a second
 * check. The pairing tests instead set the tutorial flag or create a pair through the pairing
 * service before opening the pairing screen.
 */
package com.galravex.nemo.activities.speakerupdate;

import static com.galravex.nemo.services.LoopbackSpeakers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevia.purelounge.R;
import com.galravex.nemo.activities.nowplaying.PairDetailsActivity_;
import com.galravex.nemo.activities.nowplaying.PairingActivity_;
import com.galravex.nemo.activities.nowplaying.PureStreamActivity_;
import com.galravex.nemo.activities.nowplaying.StereoPairingTutorialActivity_;
import com.galravex.nemo.services.LoopbackSpeakers;
import com.galravex.nemo.services.mansion.MansionUIService;
import com.galravex.nemo.services.mansion.MansionUIService_;
import com.galravex.nemo.services.mansion.PairingService;
import com.galravex.nemo.services.mansion.PairingService_;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamItem;
import com.galravex.nemo.services.mansion.PureStreamPair;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.upnp.StandInSpeaker;

/**
 * The screens a speaker's software update check leads to (the check's answer is queued as a message,
 * which the screen in front opens), and the pairing screens the speakers' screens open. A speaker's
 * update check is served on port 80 of its address, 127.0.0.1 (which needs root, or a lowered
 * net.ipv4.ip_unprivileged_port_start).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerUpdateScreensTest {

    @Rule
    public LoopbackSpeakers network = new LoopbackSpeakers();

    /** The speakers' web pages (port 80 of their address, 127.0.0.1), while a test serves them. */
    private HttpServer speakerPages;
    /**
     * Holds the URIs of check requests only, appended on the server's handler threads and read
     * from the test thread; a CopyOnWriteArrayList lets await poll its size and contents while the
     * server appends.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    /**
     * Tests that never call serve leave speakerPages null, which is why the null check is needed;
     * stop(0) releases port 80 at once so the next test can bind it again.
     */
    @After
    public void stopServing() {
        if (speakerPages != null) {
            speakerPages.stop(0);
        }
    }

    /**
     * No server is started here, so the screen this test expects follows from the speaker made
     * with "2.0.0", not from a check answer.
     */
    @Test
    public void aSpeakerTheAppCannotWorkWithOpensTheNotCompatibleScreenOverTheScreenInFront() throws Exception {
        Activity speakers = Robolectric.buildActivity(PureStreamActivity_.class).setup().get();
        PureStreamDevice device = network.discovered(network.speaker("2.0.0"));

        Activity screen = opened(speakers);
        assertEquals(SpeakerUpdateNotCompatibleErrorActivity_.class, screen.getClass());
        assertEquals(device.getUdn(), screen.getIntent().getStringExtra("deviceUdn"));
        assertEquals(StandInSpeaker.FRIENDLY_NAME, text(screen, R.id.speakerTitle));
        assertEquals("(Loopback Speaker)", text(screen, R.id.speakerModelName));
        assertEquals(screen.getString(R.string.software_update_device_not_compatible), text(screen, R.id.title));
        // The update button is hidden on this screen, so dismiss is the way out, and tapping it
        // finishes the screen.
        assertEquals(View.GONE, screen.findViewById(R.id.updateButton).getVisibility());
        screen.findViewById(R.id.dismissButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUpdateTheSpeakerOffersOpensTheUpdatingScreenWhoseNextStartsIt() throws Exception {
        // UPGRADE_AVAILABLE with can_upgrade true is the answer that leads to the updating screen.
        serve("{\"success\":true,\"status\":\"UPGRADE_AVAILABLE\",\"can_upgrade\":true}");
        Activity speakers = Robolectric.buildActivity(PureStreamActivity_.class).setup().get();
        network.discovered(network.speaker());

        Activity screen = opened(speakers);
        assertEquals(SpeakerUpdatingActivity_.class, screen.getClass());
        // The second info page stays hidden until next is tapped; that tap both shows the page and
        // leads to the upgrade request awaited below.
        assertEquals(View.GONE, screen.findViewById(R.id.jongoUpdateInfoSecondPage).getVisibility());
        screen.findViewById(R.id.button_next).performClick();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.jongoUpdateInfoSecondPage).getVisibility());
        // Only check-path URIs are recorded, so the upgrade is seen as a check request whose query
        // contains action=upgrade, for example "/cgi-bin/check_upgrade.lp?action=upgrade".
        await("upgrade started", () -> requests.stream().anyMatch(request -> request.contains("action=upgrade")));
        screen.findViewById(R.id.button_update_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSpeakerOnBatteriesOpensTheBatteryScreenWhichChecksAgainAndWarnsWhileItIsStillUnplugged() throws Exception {
        // can_upgrade false with reason RUNNING_ON_BATTERIES selects the battery screen; the
        // served answer never changes, so every later check also reports the speaker unplugged.
        serve("{\"success\":true,\"status\":\"UPGRADE_AVAILABLE\",\"can_upgrade\":false,\"reason\":\"RUNNING_ON_BATTERIES\"}");
        Activity speakers = Robolectric.buildActivity(PureStreamActivity_.class).setup().get();
        PureStreamDevice device = network.discovered(network.speaker());

        Activity screen = opened(speakers);
        assertEquals(SpeakerUpdateBatteryErrorActivity_.class, screen.getClass());
        assertEquals(device.getUdn(), screen.getIntent().getStringExtra("deviceUdn"));
        assertEquals(screen.getString(R.string.software_update_connect_to_mains_power_instruction), text(screen, R.id.updateMessage));
        // Number of checks before the retry; the retry is proven once the list grows past this
        // count.
        int checks = requests.size();
        screen.findViewById(R.id.updateButton).performClick();

        // Waits for both a new check and for the latest dialog to no longer be a ProgressDialog,
        // because reading the latest dialog while the progress one is up would find no warning
        // message in it.
        await("checked again", () -> requests.size() > checks && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(screen.getString(R.string.software_update_not_plugged_into_power_supply), message.getText().toString());
        // After the warning the battery screen stays open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void thePairingScreenOpensTheStereoPairingTutorialOnlyTheFirstTime() throws Exception {
        // The tutorial flag is stored app-wide, so its old value is saved here and restored in
        // finally, even if an assertion fails, to leave other tests' start state as it was.
        MansionUIService ui = MansionUIService_.getInstance_(network.app);
        boolean shownBefore = ui.isStereoPairingTutorialShown();
        // A false flag makes the pairing screen open the tutorial.
        ui.saveStereoPairingInfoShown(false);
        try {
            Activity pairing = Robolectric.buildActivity(PairingActivity_.class).setup().get();
            Activity tutorial = opened(pairing);
            assertEquals(StereoPairingTutorialActivity_.class, tutorial.getClass());
            tutorial.findViewById(R.id.buttonNext).performClick();
            assertEquals(View.GONE, tutorial.findViewById(R.id.firstPage).getVisibility());
            assertEquals(View.VISIBLE, tutorial.findViewById(R.id.secondPage).getVisibility());
            tutorial.findViewById(R.id.buttonBeginPairing).performClick();
            assertTrue(tutorial.isFinishing());

            // By now the flag reads shown, so a second pairing screen, once the main looper has
            // run its queued work, starts no activity at all.
            Activity again = Robolectric.buildActivity(PairingActivity_.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(again).getNextStartedActivity());
        } finally {
            ui.saveStereoPairingInfoShown(shownBefore);
        }
    }

    @Test
    public void aPairOnThePairingScreenOpensItsDetailsWithBothSpeakers() throws Exception {
        PureStreamDevice left = network.discovered(network.speaker());
        PureStreamDevice right = network.discovered(network.speaker());
        PairingService pairing = PairingService_.getInstance_(network.app);
        pairing.createNewPair("Living Room", left, right);
        // The pair is taken from the list by isPair and kept as an object, so its list position
        // below can be found by identity (==).
        PureStreamPair pair = (PureStreamPair) pairing.getPairingPureStreamItemList().stream().filter(PureStreamItem::isPair).findFirst().get();

        Activity screen = Robolectric.buildActivity(PairingActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent the pairing screen queued while it was created, so the next one read
        // after the item click is the details screen.
        while (shadowOf(screen).getNextStartedActivity() != null) {
        } // the tutorial, the first time
        ListView list = (ListView) screen.findViewById(R.id.pairableDevicesList);
        // Finds the adapter position that holds that same pair object; getAsInt throws if the list
        // does not show it.
        int position = IntStream.range(0, list.getCount()).filter(i -> list.getItemAtPosition(i) == pair).findFirst().getAsInt();
        // A null view still makes performItemClick run the list's item click listener, with the
        // position doubling as the id.
        list.performItemClick(null, position, position);

        Activity details = opened(screen);
        assertEquals(PairDetailsActivity_.class, details.getClass());
        // The pair's UDN reaches the details screen under the pairMcsId extra.
        assertEquals(pair.getUdn(), details.getIntent().getStringExtra("pairMcsId"));
        assertEquals("Living Room", text(details, R.id.tvPairName));
        assertEquals(View.VISIBLE, details.findViewById(R.id.llPairContentSection).getVisibility());
        assertEquals(StandInSpeaker.FRIENDLY_NAME, text(details, R.id.tvLeftDeviceName));
        assertEquals(StandInSpeaker.FRIENDLY_NAME, text(details, R.id.tvRightDeviceName));
    }

    /** Serves the speakers' update check with the given answer; the other pages are not found. */
    private void serve(String checkAnswer) throws Exception {
        // Binds the loopback address on port 80 with backlog 0, which means the system default;
        // binding fails while an earlier server still holds the port.
        speakerPages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        speakerPages.createContext("/", exchange -> {
            String request = exchange.getRequestURI().toString();
            // A prefix match counts check requests that carry a query string, so
            // "/cgi-bin/check_upgrade.lp?action=upgrade" is recorded, while any other path is
            // answered 404 with an empty body.
            boolean check = request.startsWith("/cgi-bin/check_upgrade.lp");
            if (check) {
                requests.add(request);
            }
            byte[] body = (check ? checkAnswer : "").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which is how the empty 404
            // replies are sent; 0 would mean a chunked body instead.
            exchange.sendResponseHeaders(check ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange ends the response; writing the empty array before it does
            // nothing.
            exchange.close();
        });
        speakerPages.start();
    }

    /** The screen the given one opened when the speaker's message came. */
    private static Activity opened(Activity from) throws Exception {
        // Peeking leaves the intent in the queue, and getNextStartedActivity then removes it, so
        // each call to opened consumes exactly one started screen.
        await("message shown", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // Builds the named class with that same intent so extras such as deviceUdn reach it, then
        // runs setup to take it through create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
