package com.calnevia;

import com.calnevia.mansion.upnp.xml.UPnPPureDeviceDescriptionHandlerFactory;
import com.calnevia.ssdp.Device;
import com.calnevia.ssdp.impl.LocalSSDPImpl;
import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPDeviceFactory;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.concurrent.Callable;

import stubs.upnp.StandInSpeaker;

/**
 * Test fixture: the stand-in speaker on loopback, with the stack's SSDP moved to a free port on the
 * loopback interface and its broadcast search to the loopback broadcast address.
 */
public class LoopbackSpeaker {

    static {
        try {
            LocalSSDPImpl.MULTICAST_PORT = freeUdpPort();
            LocalSSDPImpl.BROADCAST_ADDRESS = "127.255.255.255";
            LocalSSDPImpl.BROADCAST_PORT = freeUdpPort();
            // One search round, so no answer of a later round comes in the middle of a test.
            LocalSSDPImpl.MSEARCH_REQUEST_COUNT = 1;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static StandInSpeaker start() throws IOException {
        StandInSpeaker speaker = new StandInSpeaker(LocalSSDPImpl.MULTICAST_ADDRESS, LocalSSDPImpl.MULTICAST_PORT);
        speaker.start();
        return speaker;
    }

    public static InetAddress loopbackAddress() throws IOException {
        return InetAddress.getByName("127.0.0.1");
    }

    public static NetworkInterface loopbackInterface() throws IOException {
        return NetworkInterface.getByInetAddress(loopbackAddress());
    }

    /**
     * The speaker as the stack reads it from its description, Pure extension included.
     */
    public static UPnPDevice describe(StandInSpeaker speaker) {
        return UPnPDeviceFactory.createUPnPDevice(new Device(speaker.getUUID(), speaker.getDescriptionUrl(), 1800),
                new UPnPPureDeviceDescriptionHandlerFactory());
    }

    /**
     * Polls until the condition holds; fails after timeoutMs.
     */
    public static void await(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    private static int freeUdpPort() throws IOException {
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
