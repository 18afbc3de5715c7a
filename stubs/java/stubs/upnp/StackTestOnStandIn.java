/*
 * Runs com.calnevia.upnp.main.StackTest against the stand-in speaker (StandInSpeaker) on loopback,
 * as no real renderer can be had: it starts the stand-in on a free SSDP port, points the stack's SSDP
 * at that port and at the loopback broadcast address, and, unless they are given as system
 * properties, sets StackTest's interface, device and URL to the loopback interface, the stand-in and
 * one of its library tracks (5 s long).
 */
package stubs.upnp;

import com.calnevia.ssdp.impl.LocalSSDPImpl;
import com.calnevia.upnp.main.StackTest;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;

public class StackTestOnStandIn {

    public static void main(String[] args) throws Exception {
        LocalSSDPImpl.MULTICAST_PORT = freeUdpPort();
        LocalSSDPImpl.BROADCAST_ADDRESS = "127.255.255.255";
        LocalSSDPImpl.BROADCAST_PORT = freeUdpPort();

        StandInSpeaker speaker = new StandInSpeaker(LocalSSDPImpl.MULTICAST_ADDRESS, LocalSSDPImpl.MULTICAST_PORT);
        speaker.start();
        speaker.announce(5);
        System.out.println("Stand-in speaker at " + speaker.getDescriptionUrl());

        String loopback = NetworkInterface.getByInetAddress(InetAddress.getByName("127.0.0.1")).getName();
        setIfAbsent(StackTest.INTERFACE_PROPERTY, loopback);
        setIfAbsent(StackTest.DEVICE_PROPERTY, speaker.getDescriptionUrl().replace("/description.xml", "/"));
        setIfAbsent(StackTest.URL_PROPERTY, speaker.getTrackUrl("111"));

        StackTest.main(args);
    }

    private static void setIfAbsent(String name, String value) {
        if (System.getProperty(name) == null) {
            System.setProperty(name, value);
        }
    }

    private static int freeUdpPort() throws SocketException {
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
