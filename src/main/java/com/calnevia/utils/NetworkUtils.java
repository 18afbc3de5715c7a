/*
 * Picks a network interface and an IPv4 address from the host. getCurrentNetworkInterface returns
 * the first interface that is up, supports multicast and is not loopback.
 * getAddressForNetworkInterface returns the first IPv4 address of a given interface. Both return
 * null when nothing matches, so callers must check the result.
 */
package com.calnevia.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkUtils {

    private final static Logger logger = LoggerFactory.getLogger(NetworkUtils.class);

    /**
     * Get a current NetworkInterface.
     */
    public static NetworkInterface getCurrentNetworkInterface()  {

        // A SocketException from listing or querying interfaces is logged, and the method then
        // returns null.
        try {

            Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
            // The enumeration order is set by the platform, so when several interfaces qualify,
            // that order decides which one is returned.
            while (e.hasMoreElements()) {
                NetworkInterface ni = e.nextElement();
                if (ni.isUp() && ni.supportsMulticast() && !ni.isLoopback()) {
                    return ni;
                }
            }

        } catch (SocketException e) {
            logger.error("Unable to get current network interface", e);
        }

        return null;
    }

    public static InetAddress getAddressForNetworkInterface(NetworkInterface networkInterface) {

        InetAddress result = null;
        // The argument must not be null, so the possibly null result of getCurrentNetworkInterface
        // has to be checked before it is passed here.
        Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
        while (enumIpAddr.hasMoreElements()) {
            InetAddress address = enumIpAddr.nextElement();

            // IPv6 addresses are skipped; an interface with only IPv6 addresses yields null.
            if (address instanceof Inet4Address) {
                return address;
            }
        }

        return result;
    }
}
