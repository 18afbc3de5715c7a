/*
 * Checks UPnPCore end to end against a StandInSpeaker on loopback. A search yields a described
 * device with its services and Pure extension, a byebye removes it, and listeners keep receiving
 * devices after network changes. setUp gives the core an InfrastructureChangeWatcher that only
 * keeps the callback it is handed, so a test can call networkUpdated, networkLost and networkFound
 * itself. The device listener puts every call into one queue, so a test reads the loading, device
 * and loaded reports in order.
 */
package com.calnevia.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calnevia.LoopbackSpeaker;
import com.calnevia.mansion.upnp.PureDeviceExtendedDescription;
import com.calnevia.mansion.upnp.xml.UPnPPureDeviceDescriptionHandlerFactory;
import com.calnevia.network.InfrastructureChangeCallback;
import com.calnevia.network.InfrastructureChangeWatcher;
import com.calnevia.upnp.service.AVTransport;
import com.calnevia.upnp.service.ContentDirectory1;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.upnp.StandInSpeaker;

public class UPnPCoreTest {

    StandInSpeaker speaker;
    UPnPCore core;
    final BlockingQueue<Object> reports = new LinkedBlockingQueue<Object>();
    /**
     * Filled when the core registers its callback with the watcher. The second test drives the
     * core through it.
     */
    InfrastructureChangeCallback watched;

    @Before
    public void setUp() throws Exception {
        speaker = LoopbackSpeaker.start();
        InfrastructureChangeWatcher watcher = new InfrastructureChangeWatcher() {
            @Override
            public void addInfrastructureChangeCallback(InfrastructureChangeCallback callback) {
                watched = callback;
            }

            @Override
            public void removeInfrastructureChangeCallback(InfrastructureChangeCallback callback) {
            }
        };
        // The core works on the loopback interface and address, where the speaker answers.
        core = new UPnPCore(null, watcher, LoopbackSpeaker.loopbackInterface(), LoopbackSpeaker.loopbackAddress());
        // The Pure description handler factory is set so the device's extension property is read
        // from its description.
        core.setExtensionDescriptionHandlerFactory(new UPnPPureDeviceDescriptionHandlerFactory());
        core.addUPnPDeviceListener(new UPnPDeviceListener() {
            @Override
            public void deviceFound(UPnPDevice device) {
                reports.add(device);
            }

            @Override
            public void deviceLost(UPnPDevice device) {
                reports.add("lost " + device.getUDN());
            }

            @Override
            public void loadingDeviceStateChange(boolean isLoading) {
                reports.add(isLoading ? "loading" : "loaded");
            }
        });
        core.start();
    }

    @After
    public void tearDown() {
        core.stop(false);
        speaker.stop();
    }

    @Test
    public void foundDeviceIsDescribedWithItsServicesAndLostOnByeBye() throws Exception {
        core.sendMSearchPackets();

        // A found device is expected to be reported between a loading and a loaded report.
        assertEquals("loading", reports.poll(5, TimeUnit.SECONDS));
        UPnPDevice device = (UPnPDevice) reports.poll(5, TimeUnit.SECONDS);
        assertEquals("loaded", reports.poll(5, TimeUnit.SECONDS));

        assertEquals(StandInSpeaker.FRIENDLY_NAME, device.getFriendlyName());
        assertEquals("uuid:" + speaker.getUUID(), device.getUDN());
        assertEquals(speaker.getDescriptionUrl(), device.getDescriptionUrl());
        assertEquals(1, device.getIcons().length);
        // The speaker's description is expected to list eight services.
        assertEquals(8, device.getServices().size());
        // The lookup goes by service family, and the result must be the version 1 AVTransport
        // type.
        assertEquals("urn:schemas-upnp-org:service:AVTransport:1", device.getServiceFamily(AVTransport.FAMILY_SERVICE_TYPE).getServiceType());
        UPnPService cd = device.getService(ContentDirectory1.SERVICE_TYPE);
        assertEquals(Arrays.asList("urn:upnp-org:serviceId:ContentDirectory", "/ContentDirectory/scpd.xml", "/ContentDirectory/control", "/ContentDirectory/event"),
                Arrays.asList(cd.getServiceId(), cd.getSCPDURL(), cd.getControlUrl(), cd.getEventSubURL()));

        PureDeviceExtendedDescription pure = (PureDeviceExtendedDescription) device.getExtensionProperty("PureDeviceExtendedDeviceDescription");
        assertNotNull(pure);
        assertEquals("v1.2.3 (456)", pure.getFirmwareVersion());
        assertEquals("com.galravex.caskeid", pure.getFeatureList().get(0).getName());
        assertEquals("1.1.0", pure.getFeatureList().get(0).getVersion());
        // The found device is the only one the core holds until the byebye below removes it.
        assertEquals(Arrays.asList(device), core.getDevices());

        speaker.sendByeBye();
        assertEquals("lost uuid:" + speaker.getUUID(), reports.poll(5, TimeUnit.SECONDS));
        assertTrue(core.getDevices().isEmpty());
    }

    @Test
    public void listenersAreStillToldOfDevicesAfterTheWatcherRestartsTheCore() throws Exception {
        // Network changes go to the core through the kept callback. The listener added in setUp
        // must still receive the loading, device and loaded reports afterwards.
        watched.networkUpdated(LoopbackSpeaker.loopbackInterface(), LoopbackSpeaker.loopbackAddress());
        core.sendMSearchPackets();
        assertEquals("loading", reports.poll(5, TimeUnit.SECONDS));
        assertEquals("uuid:" + speaker.getUUID(), ((UPnPDevice) reports.poll(5, TimeUnit.SECONDS)).getUDN());
        assertEquals("loaded", reports.poll(5, TimeUnit.SECONDS));

        // After the network is lost and found again, a new search must report the speaker to the
        // same listener once more.
        watched.networkLost();
        watched.networkFound(LoopbackSpeaker.loopbackInterface(), LoopbackSpeaker.loopbackAddress());
        core.sendMSearchPackets();
        assertEquals("loading", reports.poll(5, TimeUnit.SECONDS));
        assertEquals("uuid:" + speaker.getUUID(), ((UPnPDevice) reports.poll(5, TimeUnit.SECONDS)).getUDN());
        assertEquals("loaded", reports.poll(5, TimeUnit.SECONDS));
    }
}
