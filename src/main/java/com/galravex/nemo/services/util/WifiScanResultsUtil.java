/*
 * Helpers over Android Wi-Fi ScanResult values: an open-network test based on the capabilities
 * text, an identity comparison of scan results, and formatting of network lists.
 */
package com.galravex.nemo.services.util;

import android.net.wifi.ScanResult;

import java.util.List;

public class WifiScanResultsUtil {
    public static boolean isOpenNetwork(ScanResult wifi) {
        // A network is open only if its lowercased capabilities contain neither "wep" nor "wpa";
        // "wpa" also matches WPA2 entries, since it is a substring of them.
        return !isWiFiContainEncryption(wifi, "wep") &&
                !isWiFiContainEncryption(wifi, "wpa");
    }

    public static boolean isWiFiContainEncryption(ScanResult wifi, String encryption) {
        return wifi.capabilities.toLowerCase().contains(encryption);
    }

    public static boolean doesNetworksListContainsNetwork(List<ScanResult> networks, ScanResult network) {
        boolean found = false;
        for (ScanResult networkInList : networks) {
            if (areSameNetworks(networkInList, network)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static boolean areSameNetworks(ScanResult lsr, ScanResult rsr) {
        // Two results are the same network only when both SSID and BSSID match exactly, so one
        // SSID seen from two access points counts as two networks.
        return lsr.SSID.equals(rsr.SSID) && lsr.BSSID.equals(rsr.BSSID);
    }

    public static String networksListToString(List<ScanResult> networks) {
        StringBuilder sb = new StringBuilder();
        appendNetworksList(sb, networks);
        return sb.toString();
    }

    public static void appendNetworksList(StringBuilder sb, List<ScanResult> networks) {
        // Output looks like "(home, cafe)". An empty list gives "()", and a null entry prints as
        // "none".
        sb.append("(");
        boolean first = true;
        for (ScanResult network : networks) {
            if (!first) {
                sb.append(", ");
            } else {
                first = false;
            }

            sb.append(networkToString(network));
        }
        sb.append(")");
    }

    public static String networkToString(ScanResult network) {
        return network != null ? network.SSID : "none";
    }
}
