package com.galravex.nemo.services;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.calnevia.LoopbackSpeaker;
import com.calnevia.ssdp.impl.LocalSSDPImpl;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamDevicesCollection_;
import com.galravex.nemo.services.mansion.SessionService;
import com.galravex.nemo.services.mansion.SessionService_;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateMessagesService;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateMessagesService_;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService_;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.start.StartApp;
import stubs.upnp.StandInSpeaker;

/**
 * Test fixture (a rule): starts the app from its launcher on a Wi-Fi network whose address and gateway
 * are 127.0.0.1, so that UPnPService runs the stack on the loopback interface (NetworkService takes the
 * interface of the Wi-Fi address when the host has no wlan interface; LoopbackSpeaker has moved SSDP
 * to free ports), and waits until UPnP is on. No other Wi-Fi network is in range. After the test the
 * app is left as it was found: the speakers turned on are turned off (which ends the session), the
 * player is stopped, the stand-in speakers stop, the phone goes back to the mobile network, on which
 * UPnP stops and forgets the speakers, the phone's own music is the device browsed again, and no
 * speaker update message is left waiting.
 * <p>
 * The app's singletons live as long as the test JVM, while Robolectric gives each test a new
 * Application and forgets the receivers registered under an earlier one. So the network is set on the
 * system services the app's NetworkStateService holds, whose receiver is registered again.
 */
public class LoopbackSpeakers extends ExternalResource {

    public Context app;
    final List<StandInSpeaker> speakers = new ArrayList<StandInSpeaker>();

    @Override
    protected void before() throws Throwable {
        LoopbackSpeaker.loopbackAddress(); // loads LoopbackSpeaker, which moves SSDP, before the stack starts
        StartApp.startLauncherActivity();
        app = RuntimeEnvironment.getApplication();
        connectLoopbackWifi();
        await("UPnP on", () -> UPnPService_.getInstance_(app).isOn());
    }

    @Override
    protected void after() {
        try {
            SessionService session = SessionService_.getInstance_(app);
            List<PureStreamDevice> devices = PureStreamDevicesCollection_.getInstance_(app).getAllPureStreamDevices();
            await("speakers settled", () -> devices.stream().noneMatch(PureStreamDevice::isInTransitionState));
            for (PureStreamDevice device : devices) {
                device.userTurnOffDevice();
            }
            await("speakers turned off", () -> devices.stream().noneMatch(device -> device.isTurnedOn() || device.isInTransitionState())
                    && session.getSessionState() != SessionService.SessionState.Active
                    && session.getSessionState() != SessionService.SessionState.Creating);
            session.clearSession(); // one whose master has gone
            AppState.stopPlayback();
            for (StandInSpeaker speaker : speakers) {
                speaker.stop();
            }
            connectMobile();
            await("UPnP off", () -> UPnPService_.getInstance_(app).getState() == UPnPService.State.Off);
            OnMyDevicesService onMyDevices = OnMyDevicesService_.getInstance_(app);
            if (!onMyDevices.isSelectedThisDevice()) {
                onMyDevices.setSelectedDeviceAndFolder(OnMyDevicesService.THIS_DEVICE_ID, null); // not a speaker's media server
            }
            AppState.leaveAsFound();
            // What the speakers' update checks left for the user is taken, as an open screen takes it to show.
            SpeakerUpdateMessagesService messages = SpeakerUpdateMessagesService_.getInstance_(app);
            while (messages.getNextMessage() != null) {
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    void connectLoopbackWifi() throws Exception {
        NetworkStateService networkState = NetworkStateService_.getInstance_(app);
        Receivers.registerAgain(networkState);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("\"Loopback\"");
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = 0x0100007f; // 127.0.0.1 in Android's byte order
        for (WifiManager wifiManager : new WifiManager[]{networkState.wifiManager, NetworkService_.getInstance_(app).wifiManager,
                (WifiManager) app.getSystemService(Context.WIFI_SERVICE)}) {
            shadowOf(wifiManager).setConnectionInfo(wifiInfo);
            shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
            shadowOf(wifiManager).setScanResults(new ArrayList<ScanResult>()); // no other network in range
        }
        connect(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * The phone leaves Wi-Fi for the mobile network.
     */
    public void connectMobile() throws Exception {
        connect(ConnectivityManager.TYPE_MOBILE);
    }

    void connect(int type) throws Exception {
        NetworkStateService networkState = NetworkStateService_.getInstance_(app);
        shadowOf(networkState.connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A stand-in speaker on loopback that announces itself every second.
     */
    public StandInSpeaker speaker() throws Exception {
        return speaker(null);
    }

    /**
     * @param caskeidVersion the version of the caskeid feature the speaker describes, or null for the
     *                       stand-in's own
     */
    public StandInSpeaker speaker(String caskeidVersion) throws Exception {
        StandInSpeaker speaker = new StandInSpeaker(LocalSSDPImpl.MULTICAST_ADDRESS, LocalSSDPImpl.MULTICAST_PORT);
        if (caskeidVersion != null) {
            speaker.setCaskeidVersion(caskeidVersion);
        }
        speaker.start();
        speakers.add(speaker);
        speaker.announce(1);
        return speaker;
    }

    public static String udn(StandInSpeaker speaker) {
        return "uuid:" + speaker.getUUID();
    }

    public PureStreamDevice device(StandInSpeaker speaker) {
        return PureStreamDevicesCollection_.getInstance_(app).findPureStreamDevice(udn(speaker));
    }

    public PureStreamDevice discovered(StandInSpeaker speaker) throws Exception {
        await("discovered", () -> device(speaker) != null && device(speaker).getState() == PureStreamDevice.DeviceState.Discovered);
        return device(speaker);
    }

    /**
     * Runs the main looper until the condition holds; fails after 20 s.
     */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
