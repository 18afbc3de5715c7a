/*
 * Walks the in-app speaker set-up wizard screen by screen under Robolectric, faking both the
 * phone's Wi-Fi state and the speaker's set-up web pages. join writes an SSID and gateway into the
 * Wi-Fi and connectivity services that NetworkStateService holds, then broadcasts a connectivity
 * change. serveSpeakerSetup answers the speaker's CGI requests and records each one in requests,
 * which tests poll and inspect. next and nextScreen build whatever screen the previous one
 * started, decrypt checks the sent password against the key pair the fake speaker handed out, and
 * stopServing shuts the page server after each test.
 */
package com.galravex.nemo.activities.inappspeakersetup;

import static com.galravex.nemo.services.LoopbackSpeakers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevia.purelounge.R;
import com.galravex.nemo.services.LoopbackSpeakers;
import com.galravex.nemo.services.NetworkStateService;
import com.galravex.nemo.services.NetworkStateService_;
import com.galravex.nemo.services.inappspeakersetup.PSDeviceNetworkConfigService;
import com.galravex.nemo.services.inappspeakersetup.SoftAPSearchingService;
import com.galravex.nemo.services.inappspeakersetup.SoftAPSearchingService_;
import com.galravex.nemo.services.inappspeakersetup.WifiScanningProcess;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.upnp.StandInSpeaker;

/**
 * The in-app speaker set-up. A speaker in set-up mode is the gateway of its own Wi-Fi network; here
 * that gateway is 127.0.0.2 and the test serves the speaker's set-up pages on its port 80 (which
 * needs root, or a lowered net.ipv4.ip_unprivileged_port_start).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSetupTest {

    /** Where a speaker in set-up mode is, seen from the phone on the speaker's own network. */
    private static final String SPEAKER_SETUP_ADDRESS = "127.0.0.2";

    @Rule
    public LoopbackSpeakers network = new LoopbackSpeakers();

    /**
     * Set only by tests that call serveSpeakerSetup and null otherwise, which stopServing checks.
     */
    private HttpServer speakerPages;
    /**
     * Each request is stored as "URI body". The list is copy-on-write because the HTTP handler
     * adds to it on the server's threads while the test thread streams over it.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    @After
    public void stopServing() {
        if (speakerPages != null) {
            // stop(0) stops at once without waiting for exchanges still open.
            speakerPages.stop(0);
        }
    }

    @Test
    public void theWizardSetsTheSpeakerUpForTheCurrentNetworkAndTellsWhenNoSpeakerIsWaiting() throws Exception {
        Activity intro = Robolectric.buildActivity(InAppSpeakerSetupIntroActivity_.class).setup().get();
        String guide = ((TextView) intro.findViewById(R.id.guideText)).getText().toString();
        // The intro guide must mention Loopback, the Wi-Fi network the phone is on at the start.
        assertTrue(guide, guide.contains("Loopback"));

        intro.findViewById(R.id.startSetup).performClick();
        Activity mode = next(intro);
        assertEquals(InAppSpeakerSetupModeActivity_.class, mode.getClass());

        mode.findViewById(R.id.next).performClick();
        Activity connecting = next(mode);
        assertEquals(InAppSpeakerSetupSpeakerConnectingActivity_.class, connecting.getClass());

        // Polls up to 30 rounds until the connecting screen starts another. Each round moves the
        // main looper's clock one second ahead and sleeps 20 ms of real time so other threads can
        // run. With no speaker waiting, the next screen must be the not-found screen.
        for (int i = 0; i < 30 && shadowOf(connecting).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        Activity notFound = next(connecting);
        assertEquals(InAppSpeakerSetupJongoNotFoundActivity_.class, notFound.getClass());
    }

    @Test
    public void leavingWifiClosesTheSetupScreensForTheNoWifiScreenWhichGoesBackToTheIntroOnWifi() throws Exception {
        ActivityController<InAppSpeakerSetupIntroActivity_> introScreen = Robolectric.buildActivity(InAppSpeakerSetupIntroActivity_.class).setup();
        Activity intro = introScreen.get();
        intro.findViewById(R.id.startSetup).performClick();
        Activity mode = next(intro);
        // The intro is paused and stopped, as it is once the mode screen covers it, before the
        // phone moves to mobile data.
        introScreen.pause().stop();

        // Switching to mobile data must finish both set-up screens and start the no-Wi-Fi screen
        // from the top one.
        network.connectMobile();

        assertTrue(intro.isFinishing());
        assertTrue(mode.isFinishing());
        Activity noWifi = next(mode);
        assertEquals(InAppSpeakerSetupNoWiFiActivity_.class, noWifi.getClass());
        assertFalse(noWifi.isFinishing());

        // Back on Wi-Fi, the no-Wi-Fi screen must start the intro again and finish itself.
        join("Loopback", "127.0.0.1");
        await("back to the intro", () -> shadowOf(noWifi).peekNextStartedActivity() != null);
        assertEquals(InAppSpeakerSetupIntroActivity_.class.getName(), shadowOf(noWifi).getNextStartedActivity().getComponent().getClassName());
        assertTrue(noWifi.isFinishing());
    }

    @Test
    public void onTheSpeakersOwnNetworkTheWizardGivesItThePasswordAndEndsWhenItIsFoundOnTheHomeNetwork() throws Exception {
        // A fresh RSA key pair: the fake speaker hands out the public half, and decrypt uses the
        // private half.
        KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        serveSpeakerSetup("{\"success\":true}", key);
        Activity intro = Robolectric.buildActivity(InAppSpeakerSetupIntroActivity_.class).setup().get();

        // Joining a network named after the speaker, with its gateway at the set-up address, must
        // send the intro straight to the login screen with that address as deviceIP.
        join(StandInSpeaker.FRIENDLY_NAME, SPEAKER_SETUP_ADDRESS);
        await("login", () -> shadowOf(intro).peekNextStartedActivity() != null);
        Intent login = shadowOf(intro).peekNextStartedActivity();
        assertEquals(InAppSpeakerSetupLoginActivity_.class.getName(), login.getComponent().getClassName());
        assertEquals(SPEAKER_SETUP_ADDRESS, login.getStringExtra("deviceIP"));
        assertTrue(intro.isFinishing());

        Activity loginScreen = next(intro);
        // Chooses WPA2, types the password and confirms, which starts the connecting screen.
        loginScreen.findViewById(R.id.wpa2).performClick();
        ((EditText) loginScreen.findViewById(R.id.passwordEditText)).setText("secret");
        loginScreen.findViewById(R.id.confirmButton).performClick();
        Activity connecting = next(loginScreen);
        // Waits for the final connect action, then takes the set_config request from the recorded
        // ones to check its SSID, encryption type and encrypted password.
        await("configured", () -> requests.stream().anyMatch(request -> request.contains("action=connect")));
        String config = requests.stream().filter(request -> request.contains("manual_ssid")).findFirst().get();
        // The settings are URL-encoded, so the slash in "WPA/WPA2" appears as %2F.
        assertTrue(config, config.contains("manual_ssid=Loopback") && config.contains("encryption=WPA%2FWPA2"));
        // The regex keeps only the hex digits after enc_manual_password=. If that field were
        // absent, replaceAll would return the whole request and parsing the hex would throw.
        assertEquals("secret", decrypt(key, config.replaceAll(".*enc_manual_password=([0-9a-fA-F]+).*", "$1")));

        join("Loopback", "127.0.0.1");
        network.speaker();
        await("connected", () -> shadowOf(connecting).peekNextStartedActivity() != null);
        Activity success = next(connecting);
        assertEquals(InAppSpeakerSetupWiFiConnectingSuccessActivity_.class, success.getClass());
        assertEquals(StandInSpeaker.FRIENDLY_NAME, ((TextView) success.findViewById(R.id.speakerModelName)).getText().toString());
        assertEquals("Your speaker is connected to Loopback", ((TextView) success.findViewById(R.id.description)).getText().toString());

        success.findViewById(R.id.next).performClick();
        Activity finish = next(success);
        assertEquals(InAppSpeakerSetupFinishActivity_.class, finish.getClass());
        assertEquals(finish.getString(R.string.in_app_speaker_setup_finish_title), ((TextView) finish.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aSpeakerThatRefusesTheSettingsLeadsBackHomeToTheFailScreenWhoseTryAgainOpensTheModeScreen() throws Exception {
        // This speaker answers set_config with a failure, error INVALID_PASSWORD.
        serveSpeakerSetup("{\"success\":false,\"error\":\"INVALID_PASSWORD\"}", KeyPairGenerator.getInstance("RSA").generateKeyPair());
        Activity intro = Robolectric.buildActivity(InAppSpeakerSetupIntroActivity_.class).setup().get();
        join(StandInSpeaker.FRIENDLY_NAME, SPEAKER_SETUP_ADDRESS);
        await("login", () -> shadowOf(intro).peekNextStartedActivity() != null);
        // The login intent is consumed without being built; the connecting screen is then started
        // directly with a password and WPA2.
        shadowOf(intro).getNextStartedActivity();

        InAppSpeakerSetupWiFiConnectingActivity.start(intro, "secret", PSDeviceNetworkConfigService.WifiEncryptionType.WPA2);
        Activity connecting = next(intro);
        await("refused", () -> requests.stream().anyMatch(request -> request.contains("manual_ssid")));
        // After the refused request the phone returns home, where the connecting screen must
        // report the failure.
        join("Loopback", "127.0.0.1");

        await("failed", () -> shadowOf(connecting).peekNextStartedActivity() != null);
        Activity fail = next(connecting);
        assertEquals(InAppSpeakerSetupWiFiConnectingFailActivity_.class, fail.getClass());
        assertEquals(StandInSpeaker.FRIENDLY_NAME, ((TextView) fail.findViewById(R.id.speakerModelName)).getText().toString());
        fail.findViewById(R.id.tryAgain).performClick();
        Intent mode = shadowOf(fail).getNextStartedActivity();
        assertEquals(InAppSpeakerSetupModeActivity_.class.getName(), mode.getComponent().getClassName());
        // Try again must reach the mode screen with FLAG_ACTIVITY_CLEAR_TOP set and must finish
        // the fail screen.
        assertTrue((mode.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(fail.isFinishing());
    }

    @Test
    public void theSearchJoinsTheSpeakersOwnNetworkAndTellsWhyItsLastSetupFailedBeforeTheLogin() throws Exception {
        serveSpeakerSetup("{\"success\":true}", KeyPairGenerator.getInstance("RSA").generateKeyPair());
        // One scan result named after the speaker, with "[ESS]" capabilities and so no security
        // flag, for the search to see.
        ScanResult speakerNetwork = new ScanResult();
        speakerNetwork.SSID = StandInSpeaker.FRIENDLY_NAME;
        speakerNetwork.BSSID = "00:19:f5:00:00:01";
        speakerNetwork.capabilities = "[ESS]";
        // The WifiManager the search reads is reached through two private fields,
        // SoftAPSearchingService.wifiScanningProcess and then WifiScanningProcess.wifiManager, so
        // that its scan results can be set.
        WifiManager searchWifi = (WifiManager) field(field(SoftAPSearchingService_.getInstance_(network.app), SoftAPSearchingService.class, "wifiScanningProcess"),
                WifiScanningProcess.class, "wifiManager");
        shadowOf(searchWifi).setScanResults(Arrays.asList(speakerNetwork));
        try {
            ActivityController<? extends Activity> intro = Robolectric.buildActivity(InAppSpeakerSetupIntroActivity_.class).setup();
            intro.get().findViewById(R.id.startSetup).performClick();
            ActivityController<? extends Activity> mode = nextScreen(intro.get());
            // Each screen is paused and stopped once the next one is built, as happens when one
            // screen covers another.
            intro.pause().stop();
            mode.get().findViewById(R.id.next).performClick();
            Activity connecting = next(mode.get());
            mode.pause().stop();

            // Joining the speaker's network while the search runs lets it find the speaker.
            // Because get_config reports INVALID_NETWORK_PWD, the previous-error screen with the
            // authentication reason comes before the login.
            join(StandInSpeaker.FRIENDLY_NAME, SPEAKER_SETUP_ADDRESS);
            await("speaker found", () -> shadowOf(connecting).peekNextStartedActivity() != null);
            Intent errorIntent = shadowOf(connecting).peekNextStartedActivity();
            Activity error = next(connecting);
            assertEquals(InAppSpeakerSetupPreviousSetupErrorActivity_.class, error.getClass());
            assertEquals(error.getString(R.string.in_app_speaker_setup_previous_error_authentication),
                    ((TextView) error.findViewById(R.id.errorReason)).getText().toString());

            error.findViewById(R.id.next).performClick();
            assertTrue(error.isFinishing());
            // The error screen's result, RESULT_CANCELED with no data, is handed back to the
            // connecting screen by hand. Idling the looper then lets that screen react by starting
            // the login screen.
            shadowOf(connecting).receiveResult(errorIntent, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
            Intent login = shadowOf(connecting).getNextStartedActivity();
            assertEquals(InAppSpeakerSetupLoginActivity_.class.getName(), login.getComponent().getClassName());
            // The picture URL is the set-up address joined to the file named by product_info,
            // "images/speaker.png".
            assertEquals("http://" + SPEAKER_SETUP_ADDRESS + "/images/speaker.png", login.getStringExtra("devicePictureURL"));
            assertTrue(connecting.isFinishing());
        } finally {
            // Clears the scan results whatever happened, so the speaker's network is not seen
            // after this test.
            shadowOf(searchWifi).setScanResults(new ArrayList<ScanResult>());
        }
    }

    /**
     * Serves the pages a speaker in set-up mode serves on its own network (at SPEAKER_SETUP_ADDRESS,
     * port 80): its product info, and config_network.lp, which hands out the key the password is
     * encrypted with and answers the new settings with setConfigAnswer.
     */
    private void serveSpeakerSetup(String setConfigAnswer, KeyPair key) throws Exception {
        RSAPublicKey publicKey = (RSAPublicKey) key.getPublic();
        // Binds only to the set-up address; a backlog of 0 lets the system choose the queue
        // length.
        speakerPages = HttpServer.create(new InetSocketAddress(InetAddress.getByName(SPEAKER_SETUP_ADDRESS), 80), 0);
        speakerPages.createContext("/", exchange -> {
            // The URI includes the query string, and the body follows after one space, so prefix
            // checks match on the URI while tests search bodies with contains.
            String request = exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(request);
            String answer = null;
            // Branches are checked in order, and the bare config_network.lp prefix comes last
            // because it would also match the three specific actions. Any other path gets 404.
            if (request.startsWith("/cgi-bin/product_info.lp")) {
                answer = "{\"version\":\"1\",\"picture\":[{\"resolution\":\"large\",\"file\":\"images/speaker.png\"}]}";
            } else if (request.startsWith("/cgi-bin/config_network.lp?output=json&action=get_key")) {
                // The public key is sent as hex strings, modulus in key_n and exponent in key_e.
                answer = "{\"success\":true,\"key_n\":\"" + publicKey.getModulus().toString(16) + "\",\"key_e\":\"" + publicKey.getPublicExponent().toString(16) + "\"}";
            } else if (request.startsWith("/cgi-bin/config_network.lp?output=json&action=set_config")) {
                answer = setConfigAnswer;
            } else if (request.startsWith("/cgi-bin/config_network.lp?output=json&action=get_config")) {
                // get_config always reports that the last connect attempt failed with
                // INVALID_NETWORK_PWD.
                answer = "{\"success\":true,\"last_connect_status\":\"INVALID_NETWORK_PWD\"}";
            } else if (request.startsWith("/cgi-bin/config_network.lp")) {
                answer = "{\"success\":true}";
            }
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            // An empty body is sent with length -1, which HttpServer takes to mean no body; 0
            // would mean a chunked body.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        speakerPages.start();
    }

    private static String decrypt(KeyPair key, String hex) throws Exception {
        // PKCS#1 v1.5 padding must match the padding the app encrypted with, or doFinal fails.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key.getPrivate());
        return new String(cipher.doFinal(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8);
    }

    /**
     * The phone joins the Wi-Fi network ssid, whose gateway is at the given address; the phone's own
     * address stays 127.0.0.1. Set on the system services the app's NetworkStateService holds, as
     * LoopbackSpeakers does.
     */
    private void join(String ssid, String gateway) throws Exception {
        NetworkStateService networkState = NetworkStateService_.getInstance_(network.app);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // The SSID is stored in double quotes, the way WifiInfo reports a named SSID.
        shadowOf(wifiInfo).setSSID("\"" + ssid + "\"");
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = ByteBuffer.wrap(InetAddress.getByName(gateway).getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();
        // The WifiManager inside NetworkStateService and the one the application returns both get
        // the same info, so either reader sees the same network.
        for (WifiManager wifiManager : new WifiManager[]{(WifiManager) field(networkState, "wifiManager"), (WifiManager) network.app.getSystemService(Context.WIFI_SERVICE)}) {
            shadowOf(wifiManager).setConnectionInfo(wifiInfo);
            shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
        }
        // Makes connected Wi-Fi the active network on the ConnectivityManager that
        // NetworkStateService holds.
        shadowOf((ConnectivityManager) field(networkState, "connectivityManager")).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Broadcasting the change and then idling the main looper delivers it to registered
        // receivers before join returns.
        network.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object field(NetworkStateService networkState, String name) throws Exception {
        return field(networkState, NetworkStateService.class, name);
    }

    /** A field of one of the app's singletons, for the system services it holds. */
    private static Object field(Object owner, Class<?> declaringClass, String name) throws Exception {
        // getDeclaredField finds only fields declared by declaringClass itself, which is why the
        // class is passed explicitly; setAccessible allows private fields to be read.
        Field field = declaringClass.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Returns the set-up screen that from started.
     */
    static Activity next(Activity from) throws Exception {
        return nextScreen(from).get();
    }

    static ActivityController<? extends Activity> nextScreen(Activity from) throws Exception {
        // Idles the main looper first, so starts posted to it have already happened.
        // getNextStartedActivity then removes the intent, so each started screen is built once; if
        // nothing was started the intent is null and this throws.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is loaded by the component's name, so callers can compare getClass() with the
        // generated screen class.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }
}
