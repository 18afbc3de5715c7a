/*
 * Drives the Mansion service classes and XML helpers against a StandInSpeaker on loopback and
 * checks that what is set comes back parsed. setUp starts the speaker and reads its description
 * into the UPnPDevice that the tests use, and tearDown stops the speaker. The first test goes
 * through speaker management, sessions, network status, the RTSP gateway, the connection manager,
 * transport and rendering control in turn. The second parses hand-written network status XML. The
 * last subscribes the event helpers through EventCallbackHandler and reads their parsed events
 * from queues with next.
 */
package com.calnevia.mansion.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnevia.LoopbackSpeaker;
import com.calnevia.mansion.upnp.event.ClockSyncStatus;
import com.calnevia.mansion.upnp.event.MansionConnectionManagerSubscriptionHelper;
import com.calnevia.mansion.upnp.event.SessionManagementSubscriptionHelper;
import com.calnevia.mansion.upnp.event.SpeakerManagementSubscriptionHelper;
import com.calnevia.mansion.upnp.xml.FeatureListAccuracyUtil;
import com.calnevia.mansion.upnp.xml.FeatureListSyncProtocolsUtil;
import com.calnevia.mansion.upnp.xml.NetworkStatusXmlUtil;
import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPException;
import com.calnevia.upnp.event.SubscriptionWait;
import com.calnevia.upnp.event.http.EventCallbackHandler;
import com.calnevia.upnp.service.RenderingControl1;
import com.calnevia.upnp.service.TransportInfo;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.upnp.StandInSpeaker;

public class MansionServicesTest {

    StandInSpeaker speaker;
    UPnPDevice device;

    @Before
    public void setUp() throws Exception {
        speaker = LoopbackSpeaker.start();
        device = LoopbackSpeaker.describe(speaker);
    }

    @After
    public void tearDown() {
        speaker.stop();
    }

    @Test
    public void servicesAndXmlUtilitiesParseWhatTheSpeakerSends() throws Exception {
        SpeakerManagement1 sm = new SpeakerManagement1(device);
        sm.identifyMe(SpeakerManagement1.IdentifyPattern.Pattern2);
        // The speaker records the chosen pattern as the text PATTERN2.
        assertEquals("PATTERN2", speaker.getLastIdentifyPattern());
        sm.setSpeakerOrientation(SpeakerManagement1.SpeakerOrientation.Vertical);
        assertEquals(SpeakerManagement1.SpeakerOrientation.Vertical, sm.getSpeakerOrientation());
        sm.setMultiChannelSpeaker(SpeakerManagement1.MCSType.Stereo, "mcs-1", "Living room", SpeakerManagement1.SpeakerChannel.LeftFront);
        SpeakerManagement1.MultiChannelSpeakerInfo mcs = sm.getMultiChannelSpeaker();
        assertEquals(Arrays.asList("mcs-1", "Living room", SpeakerManagement1.SpeakerChannel.LeftFront),
                Arrays.asList(mcs.getMcsId(), mcs.getMcsFriendlyName(), mcs.getSpeakerChannel()));
        // The name holds an ampersand and the metadata an XML tag, so the check shows both come
        // back unchanged from the speaker.
        sm.addToGroup("g1", "Kitchen & hall", "<meta/>");
        SpeakerManagement1.Group group = sm.getGroups().get(0);
        assertEquals(Arrays.asList("g1", "Kitchen & hall", "<meta/>"), Arrays.asList(group.getUuid(), group.getName(), group.getMetadata()));

        SessionManagement1 session = new SessionManagement1(device);
        String sessionId = session.createSession("party");
        // The id from createSession is also reported by SpeakerManagement1.getSession, so both
        // services must read the same session state on the speaker.
        assertEquals(Arrays.asList(sessionId, "party", sessionId),
                Arrays.asList(session.getSession().getSessionId(), session.getSession().getMetadata(), sm.getSession()));
        session.destroySession(sessionId);
        // A second destroy of an id that is already gone must fail with UPnP error 600.
        assertErrorCode(600, () -> session.destroySession(sessionId));

        // setWlan sets what the speaker reports, so the parsed interface can be compared with
        // these three values.
        speaker.setWlan("home", "00:11:22:33:44:55", 73);
        NetworkStatus.WLanInterface wlan = NetworkStatusXmlUtil.getNetworkStatus(new NetworkManagement1(device).getNetworkStatus()).getWLanInterface();
        assertEquals(Arrays.asList("home", "00:11:22:33:44:55", 73), Arrays.asList(wlan.getSsid(), wlan.getBssid(), wlan.getSignalStrengthPercent()));

        RTSPGateway1 rtsp = new RTSPGateway1(device);
        rtsp.setRTSPGatewayEnabled(true);
        // Only the prefix is checked, so any port passes.
        assertTrue(rtsp.getRTSPGatewayURI().startsWith("rtsp://127.0.0.1:"));

        MansionConnectionManager1 cm = new MansionConnectionManager1(device);
        cm.setMasterClockIdBeaconSync("66:77:88:99:aa:bb");
        String featureList = cm.getFeatureList();
        // The clock id set through the BeaconSync setter is looked up with a BS: prefix, and the
        // feature list must give accuracy 100 for it.
        assertEquals(Long.valueOf(100), FeatureListAccuracyUtil.getAccuracy(featureList, "BS:66:77:88:99:aa:bb"));
        assertEquals(EnumSet.of(SyncProtocol.BeaconSync, SyncProtocol.NTP), FeatureListSyncProtocolsUtil.getSupportedSyncProtocols(featureList));
        String connectionId = cm.prepareForConnection("http-get:*:audio/mpeg:*", "", "-1", "Input").getConnectionId();
        cm.connectionComplete(connectionId);
        // The first completion of the prepared connection succeeds; completing the same id again
        // must give error 706.
        assertErrorCode(706, () -> cm.connectionComplete(connectionId));

        MansionAVTransport1 avt = new MansionAVTransport1(device);
        // The speaker serves the track URL for id 112, and syncPlay is expected to move the state
        // to PLAYING.
        avt.setAVTransportURI(speaker.getTrackUrl("112"), null);
        avt.syncPlay();
        assertEquals(TransportInfo.TransportState.PLAYING, avt.getTransportInfo().getState());
        avt.syncStop();
        assertEquals(TransportInfo.TransportState.STOPPED, avt.getTransportInfo().getState());

        RenderingControl1 rc = new RenderingControl1(device);
        rc.setTransform(3, -2);
        RenderingControl1.TransformsInfo transforms = rc.getTransforms();
        assertEquals(Arrays.asList(true, 3, true, -2), Arrays.asList(transforms.isBassTransformAllowed(), transforms.getBassValue(),
                transforms.isTrebleTransformAllowed(), transforms.getTrebleValue()));
    }

    @Test
    public void aZeroPaddedSignalStrengthReadsAsDecimal() {
        String xml = "<networkStatus><interface type=\"wlan\"><ssid>home</ssid><bssid>00:11:22:33:44:55</bssid><signalStrength>%s</signalStrength></interface></networkStatus>";
        // "080" is not a valid octal number and octal "050" would be 40, so reading 50 and 80
        // shows both values are parsed as decimal with the leading zero ignored.
        assertEquals(Arrays.asList(50, 80), Arrays.asList(
                NetworkStatusXmlUtil.getNetworkStatus(String.format(xml, "050")).getWLanInterface().getSignalStrengthPercent(),
                NetworkStatusXmlUtil.getNetworkStatus(String.format(xml, "080")).getWLanInterface().getSignalStrengthPercent()));
    }

    @Test
    public void eventHelpersHandOnParsedEvents() throws Exception {
        // Events arrive through the callback handler, so it listens on loopback before any
        // subscription. The finally block shuts it down even when an assertion fails.
        EventCallbackHandler.getInstance().start(LoopbackSpeaker.loopbackAddress());
        try {
            SpeakerManagement1 sm = new SpeakerManagement1(device);
            BlockingQueue<List<SpeakerManagement1.Group>> groups = new LinkedBlockingQueue<List<SpeakerManagement1.Group>>();
            new SpeakerManagementSubscriptionHelper(sm).subscribeForGroupsChanges(groups::add);

            MansionConnectionManager1 cm = new MansionConnectionManager1(device);
            BlockingQueue<ClockSyncStatus> clock = new LinkedBlockingQueue<ClockSyncStatus>();
            new MansionConnectionManagerSubscriptionHelper(cm).subscribeForClockSyncStatusChanges(clock::add);

            SessionManagement1 session = new SessionManagement1(device);
            BlockingQueue<String> sessions = new LinkedBlockingQueue<String>();
            new SessionManagementSubscriptionHelper(session).subscribe(id -> sessions.add(String.valueOf(id)));

            // Subscriptions are made on SubscriptionManager's pool, so the test waits for one
            // listener on each service before it changes the speaker. Without the wait, a change
            // could come before the subscription and its event would be missed.
            SubscriptionWait.awaitListeners(sm, 1);
            SubscriptionWait.awaitListeners(cm, 1);
            SubscriptionWait.awaitListeners(session, 1);

            sm.addToGroup("g2", "Attic", "");
            // Events with an empty group list are skipped, because the subscription's initial
            // event can come first.
            assertEquals("g2", next(groups, g -> !g.isEmpty()).get(0).getUuid());

            cm.setMasterClockIdNTP("127.0.0.1");
            // Events without a sync protocol are skipped. The expected master clock id is the
            // address set here with an NTP: prefix.
            ClockSyncStatus status = next(clock, s -> s.getSyncProtocol() != null);
            assertEquals(Arrays.asList(SyncProtocol.NTP, "NTP:127.0.0.1", 1000L, true),
                    Arrays.asList(status.getSyncProtocol(), status.getMasterClockId(), status.getRequiredAccuracy(), status.isWithinAccuracy()));

            String sessionId = session.createSession("");
            // String.valueOf turns a null id into "null", so events without a session are skipped
            // until the new id arrives.
            assertEquals(sessionId, next(sessions, s -> !s.equals("null")));
        } finally {
            EventCallbackHandler.getInstance().shutdown();
        }
    }

    /**
     * The next value that matches; the initial event of a subscription may come first.
     */
    static <T> T next(BlockingQueue<T> queue, Predicate<T> matches) throws InterruptedException {
        T value;
        // Each poll waits up to 5 s, and values that don't match are dropped. A null ends the loop
        // and is returned, so the caller's assertion fails when nothing matching came in time.
        do {
            value = queue.poll(5, TimeUnit.SECONDS);
        } while (value != null && !matches.test(value));
        return value;
    }

    interface Action {
        void run() throws Exception;
    }

    /**
     * Passes only if the action throws UPnPException with this code. If the action returns
     * normally, an AssertionError is thrown, which this catch does not take. Any other exception
     * propagates.
     */
    static void assertErrorCode(int code, Action action) throws Exception {
        try {
            action.run();
            throw new AssertionError("UPnPException " + code + " expected");
        } catch (UPnPException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
