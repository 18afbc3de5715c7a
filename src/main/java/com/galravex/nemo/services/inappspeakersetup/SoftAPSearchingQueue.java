/*
 * Keeps the queue of open Wi-Fi networks that are tried one at a time, leaving out the destination
 * SSID and any network already tried, and ordering the rest by a rating. The caller calls init,
 * feeds scans through updateWithScanResults, then loops startVerifyingNextNetwork followed by
 * networkVerified or cancelNetworkVerification. Only one network is under verification at a time.
 * The queue, the current network and the verified list are shared state, and every public method
 * is synchronized on the instance.
 */
package com.galravex.nemo.services.inappspeakersetup;

import android.net.wifi.ScanResult;

import com.galravex.nemo.services.util.WifiScanResultsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoftAPSearchingQueue {
    /**
     * A BSSID starting with this exact lowercase prefix earns six rating points.
     */
    private static final String BOARD_MAC_ADDRESS_PREFIX = "00:19:f5";
    private static final Logger logger = LoggerFactory.getLogger(SoftAPSearchingQueue.class);

    /**
     * Stays null until init runs; while it is null, no scan result is excluded as the destination.
     */
    private String destinationNetworkSSID;

    // in ready for verification queue we have networks ordered from the most promising to the least promising ones
    private List<ScanResult> networksToVerificationQueue = new ArrayList<ScanResult>();
    /**
     * Non-null means a verification is open, and a further startVerifyingNextNetwork call throws.
     */
    private ScanResult currentlyVerifiedNetwork = null;
    /**
     * Only networkVerified adds to this list, and filtering drops its entries from every later
     * queue.
     */
    private final List<ScanResult> alreadyVerifiedNetworks = new ArrayList<ScanResult>();

    /**
     * The clear call must come first because it also resets the destination SSID.
     */
    public synchronized void init(String destinationNetworkSSID) {
        clear();
        this.destinationNetworkSSID = destinationNetworkSSID;
    }

    public synchronized void updateWithScanResults(List<ScanResult> scanResults) {
        logger.debug("updateWithScanResult: " + WifiScanResultsUtil.networksListToString(scanResults));
        // Replaces the whole queue but leaves the current network set even if the new scan no
        // longer has it; isCurrentlyVerifiedNetworkInQueue reports that case.
        networksToVerificationQueue = filterAndOrderNetworksForVerification(scanResults);
        logger.debug("State after updateWithScanResult:       " + getQueueStateDescription());
    }

    public synchronized ScanResult startVerifyingNextNetwork() {
        if(currentlyVerifiedNetwork != null) {
            throw new RuntimeException("Trying to start verification of next network, while previous network was not verified yet");
        }

        // The head is not removed from the queue; it leaves only when networkVerified refilters.
        // An empty queue returns null and leaves no verification open.
        currentlyVerifiedNetwork = networksToVerificationQueue.isEmpty() ? null : networksToVerificationQueue.get(0);

        logger.debug("State after startVerifyingNextNetwork:  " + getQueueStateDescription());

        return currentlyVerifiedNetwork;
    }

    public synchronized boolean networkVerified() {
        // A null SSID skips the name check, so whichever network is current is accepted.
        return networkVerified(null);
    }
    
    public synchronized boolean networkVerified(String verifiedNetworkSsid) {
        boolean result = false;
        // With nothing under verification or a different SSID, the call returns false and changes
        // no state.
        if(currentlyVerifiedNetwork == null) {
            logger.warn("networkVerified({}) called, but currently any network is under verification", verifiedNetworkSsid);
        } else if(verifiedNetworkSsid != null && !currentlyVerifiedNetwork.SSID.equals(verifiedNetworkSsid)) {
            logger.warn("networkVerified({}) called, but currently another network is under verification: {}",verifiedNetworkSsid, currentlyVerifiedNetwork.SSID);
        } else {
            logger.debug("networkVerified({}) called. Current state: {}", verifiedNetworkSsid, getQueueStateDescription());

            // The network must join the verified list before the refilter so that it drops out of
            // the queue. The refilter reuses the current queue rather than a new scan.
            alreadyVerifiedNetworks.add(currentlyVerifiedNetwork);
            currentlyVerifiedNetwork = null;
            networksToVerificationQueue = filterAndOrderNetworksForVerification(networksToVerificationQueue);

            logger.debug("State after networkVerified:            " + getQueueStateDescription());

            result = true;
        }
        return result;
    }

    public synchronized void cancelNetworkVerification() {
        logger.debug("cancelNetworkVerification called. Current state: {}", getQueueStateDescription());
        // The network is not marked verified, so it stays at the queue head and the next
        // startVerifyingNextNetwork returns it again unless a scan changes the queue.
        currentlyVerifiedNetwork = null;
        logger.debug("State after cancelNetworkVerification:            " + getQueueStateDescription());
    }

    public synchronized void clear(){
        networksToVerificationQueue.clear();
        currentlyVerifiedNetwork = null;
        alreadyVerifiedNetworks.clear();
        destinationNetworkSSID = null;
        
        logger.debug("Queue cleared.");
        
    }

    public synchronized ScanResult getCurrentlyVerifiedNetwork() {
        return currentlyVerifiedNetwork;
    }

    public synchronized boolean isNetworkCurrentlyVerified(String ssid) {
        return currentlyVerifiedNetwork != null && currentlyVerifiedNetwork.SSID.equals(ssid);
    }

    public synchronized boolean isCurrentlyVerifiedNetworkInQueue() {
        return WifiScanResultsUtil.doesNetworksListContainsNetwork(networksToVerificationQueue, currentlyVerifiedNetwork);
    }

    public synchronized int countVerifiedNetworks() {
        return alreadyVerifiedNetworks.size();
    }

    public synchronized int countNetworksToVerification() {
        return networksToVerificationQueue.size();
    }

    private List<ScanResult> filterAndOrderNetworksForVerification(List<ScanResult> allNetworks) {
        List<ScanResult> networksForVerification = new ArrayList<ScanResult>();

        // A null scan list yields an empty queue.
        if (allNetworks != null) {
            for (ScanResult network : allNetworks) {
                if (WifiScanResultsUtil.isOpenNetwork(network) && !isDestinationNetwork(network) && !isAlreadyVerifiedNetwork(network)) {
                    networksForVerification.add(network);
                }
            }
            sortNetworks(networksForVerification);
        }
        return networksForVerification;
    }

    private boolean isDestinationNetwork(ScanResult network) {
        return network != null && network.SSID.equals(destinationNetworkSSID);
    }

    private boolean isAlreadyVerifiedNetwork(ScanResult network) {
        return WifiScanResultsUtil.doesNetworksListContainsNetwork(alreadyVerifiedNetworks, network);
    }

    private String getQueueStateDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append("Verified: ");
        WifiScanResultsUtil.appendNetworksList(sb, alreadyVerifiedNetworks);
        sb.append("  Currently verified: ").append(WifiScanResultsUtil.networkToString(currentlyVerifiedNetwork));
        sb.append("  To verification: ");
        WifiScanResultsUtil.appendNetworksList(sb, networksToVerificationQueue);
        return sb.toString();
    }

    private static void sortNetworks(List<ScanResult> networkList) {
        // Collections.sort is stable, so networks with equal ratings keep their scan order.
        Collections.sort(networkList,new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult lhs, ScanResult rhs) {
                int leftRating = getNetworkRating(lhs);
                int rightRating = getNetworkRating(rhs);
                // The order is inverted so that higher ratings come first.
                return leftRating > rightRating ? -1 : (leftRating == rightRating ? 0 : 1);
            }
        });
    }

    /**
     * The score ranges from 0 to 17. An SSID containing "jongo" in any case, a BSSID with the
     * prefix, and a level of -80 give 6 + 6 + 4 = 16.
     */
    private static int getNetworkRating(ScanResult network) {
        int rate = 0;
        if (network.SSID.toLowerCase().contains("jongo")) {
            rate += 6;
        }
        if (network.BSSID.startsWith(BOARD_MAC_ADDRESS_PREFIX)) {
            rate += 6;
        }
        rate += getRadioLevelPoints(network);
        return rate;
    }

    private static int getRadioLevelPoints(ScanResult network) {
        // The level is the scan's signal strength in dBm, where values closer to zero are
        // stronger.
        int rssi = network.level;

        // Each bound is strict. For example, -100 is not below -105 but is below -95, which gives
        // 2 points, and -70 falls through to 5.
        if (rssi < -121) {
            return 0;
        } else if (rssi < -105) {
            return 1;
        } else if (rssi < -95) {
            return 2;
        } else if (rssi < -85){
            return 3;
        } else if (rssi < -70){
            return 4;
        } else {
            return 5;
        }
    }
}
