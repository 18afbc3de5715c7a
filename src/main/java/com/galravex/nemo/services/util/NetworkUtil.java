/*
 * Reads the device's network interfaces and derives MAC and IPv4 address values from them, plus a
 * connection-type check on Android NetworkInfo. Every lookup goes through getInterfaces, which
 * builds a fresh list on each call. The finders then scan that list in enumeration order and
 * return the first match. Platform errors come back as null or an empty list, not as exceptions.
 */
package com.galravex.nemo.services.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtil {
    /**
     * Gets the MAC address of the given interface name.
     * 
     * @param interfaceName
     *            name of the network interface
     * @return mac address as string or null if fail.
     */
    public static String getMACAddress(String interfaceName) {
        NetworkInterface intf = getInterfaceByName(interfaceName);
        return (intf == null ? null : getInterfaceMac(intf));
    }

    /**
     * Gets the MAC address of the device
     * 
     * @return mac address as string or null if fail.
     */
    public static String getMACAddress() {
        // Interfaces that report no hardware address are skipped, so the result is the MAC of the
        // first interface in enumeration order that has one.
        for (NetworkInterface intf : getInterfaces()) {
            String mac = getInterfaceMac(intf);
            if (mac != null) {
                return mac;
            }
        }
        return null;
    }

    public static List<NetworkInterface> getInterfaces() {
        List<NetworkInterface> interfaces = new ArrayList<NetworkInterface>();
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface ifce = en.nextElement();
                interfaces.add(ifce);
            }
        }
        catch (SocketException ex) {
            // Couldn't list or create or add anything
        }
        // A SocketException is swallowed, so callers get whatever was collected before it,
        // possibly nothing.
        return interfaces;
    }

    public static NetworkInterface getInterfaceByName(String interfaceName) {
        for (NetworkInterface ni : getInterfaces()) {
            // Matching ignores case here, unlike the substring match in
            // getInterfaceWithNameContaining.
            if (ni.getName().equalsIgnoreCase(interfaceName)) {
                return ni;
            }
        }
        return null;
    }

    public static NetworkInterface getInterfaceWithNameContaining(String nameFragment) {
        for (NetworkInterface ni : getInterfaces()) {
            if (ni.getName().contains(nameFragment)) {
                return ni;
            }
        }
        return null;
    }

    private static String getInterfaceMac(NetworkInterface networkInterface) {
        try {
            byte[] mac = networkInterface.getHardwareAddress();
            if (mac == null) {
                return null;
            }
            StringBuilder buf = new StringBuilder();
            for (int idx = 0; idx < mac.length; idx++) {
                // Each byte gives two uppercase hex digits and a colon, e.g. bytes 0x0A, 0x1B give
                // "0A:1B:" before the trailing colon is cut below; an empty address gives an empty
                // string, not null.
                buf.append(String.format("%02X:", mac[idx]));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            return buf.toString();
        }
        catch (SocketException ex) {
        }
        return null;
    }

    public static InetAddress getAddressForNetworkInterface(NetworkInterface networkInterface) {
        if (networkInterface == null) {
            return null;
        }
        for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements();) {
            InetAddress inetAddress = enumIpAddr.nextElement();
            // Only the first IPv4 address is returned; IPv6 addresses are skipped, and an
            // interface with no IPv4 address gives null.
            if (inetAddress instanceof Inet4Address) {
                return inetAddress;
            }
        }
        return null;
    }

    public static boolean isNetworkWiFiClass(NetworkInfo network) {
        // Wi-Fi, Ethernet and WiMAX connections are treated as one class; a null NetworkInfo is
        // outside it.
        return network != null && (network.getType() == ConnectivityManager.TYPE_WIFI || network.getType() == ConnectivityManager.TYPE_ETHERNET || network
                .getType() == ConnectivityManager.TYPE_WIMAX);
    }
}
