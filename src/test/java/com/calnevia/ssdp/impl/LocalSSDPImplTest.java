/*
 * Checks LocalSSDPImpl's discovery on loopback. An M-SEARCH finds the StandInSpeaker, a byebye
 * reports it lost, and an alive reports it found again. setUp starts the speaker and the shared
 * SSDP instance on the loopback interface and turns each listener call into one line in a queue.
 * Each assertion takes the next line within 5 s.
 */
package com.calnevia.ssdp.impl;

import static org.junit.Assert.assertEquals;

import com.calnevia.LoopbackSpeaker;
import com.calnevia.ssdp.Device;
import com.calnevia.ssdp.DeviceDiscoveryListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.upnp.StandInSpeaker;

public class LocalSSDPImplTest {

    StandInSpeaker speaker;
    /**
     * getInstance returns a shared instance, so tearDown stops it before the next test starts it
     * again.
     */
    final LocalSSDPImpl ssdp = LocalSSDPImpl.getInstance();
    final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();

    @Before
    public void setUp() throws Exception {
        speaker = LoopbackSpeaker.start();
        ssdp.start(LoopbackSpeaker.loopbackInterface());
        ssdp.addDeviceDiscoveryListener(new DeviceDiscoveryListener() {
            @Override
            public void deviceFound(Device device) {
                reports.add("found " + device.getUUID() + " " + device.getRootDeviceUrl() + " " + device.getTTL());
            }

            @Override
            public void deviceLost(Device device) {
                reports.add("lost " + device.getUUID());
            }
        });
    }

    @After
    public void tearDown() {
        ssdp.stop();
        speaker.stop();
    }

    @Test
    public void searchFindsTheSpeakerAndNotifiesReportItLostAndBack() throws Exception {
        // 1800 is the TTL expected in the speaker's answer and announcements.
        String found = "found " + speaker.getUUID() + " " + speaker.getDescriptionUrl() + " 1800";

        ssdp.sendMSearchPackets(null);
        assertEquals(found, reports.poll(5, TimeUnit.SECONDS));

        speaker.sendByeBye();
        assertEquals("lost " + speaker.getUUID(), reports.poll(5, TimeUnit.SECONDS));

        // The same found line is expected, so the device must come back with the same UUID, URL
        // and TTL.
        speaker.sendAlive();
        assertEquals(found, reports.poll(5, TimeUnit.SECONDS));
    }
}
