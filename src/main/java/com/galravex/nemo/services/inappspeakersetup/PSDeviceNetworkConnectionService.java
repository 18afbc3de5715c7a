/*
 * Joins the phone to a Wi-Fi network through Android's WifiManager: connectToOpenNetwork turns
 * Wi-Fi on, registers an open configuration for the SSID and hands it to connectConfiguredNetwork.
 * Before enabling, the network id is checked against the saved configurations and replaced by the
 * id that belongs to the SSID. startScan only asks the system for a new scan.
 */
package com.galravex.nemo.services.inappspeakersetup;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.SystemService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean
public class PSDeviceNetworkConnectionService {

    private static final Logger logger = LoggerFactory.getLogger(PSDeviceNetworkConnectionService.class);

    @SystemService
    protected WifiManager wifiManager;

    public boolean connectToOpenNetwork(String networkSSID) {
        wifiManager.setWifiEnabled(true);
        WifiConfiguration wifiConfiguration = createOpenWifiConfiguration(networkSSID);
        // addNetwork returns -1 on failure; the id is still passed on, where a saved entry with
        // this SSID may stand in for it.
        int networkId = wifiManager.addNetwork(wifiConfiguration);
        logger.debug("connectToOpenNetwork {}, networkId {}", networkSSID, networkId);
        return connectConfiguredNetwork(networkId, networkSSID);
    }

    private WifiConfiguration createOpenWifiConfiguration(String networkSSID) {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        // WifiConfiguration expects the SSID wrapped in double quotes; correctNetworkId compares
        // the same quoted form.
        wifiConfiguration.SSID = "\"" + networkSSID + "\"";
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return wifiConfiguration;
    }

    /**
     * Returns the reconnect result, not the enableNetwork result; true as enableNetwork's second
     * argument disables the other saved networks. When the lookup gives -1 no saved network has
     * this SSID, and false is returned without touching Wi-Fi.
     */
    public boolean connectConfiguredNetwork(int networkId, String networkSSID) {
        boolean reconnectResult = false;
        int proposedNetworkId = correctNetworkId(networkId, networkSSID);
        if (proposedNetworkId == -1) {
            logger.debug("connectConfiguredNetwork, couldn't find network {} - {}", proposedNetworkId, networkSSID);
        } else {
            boolean enableNetworkResult = wifiManager.enableNetwork(proposedNetworkId, true);
            reconnectResult = wifiManager.reconnect();
            logger.debug("connectConfiguredNetwork {}, networkId {}, enableNetworkResult {}, reconnectResult {}", networkSSID, proposedNetworkId, enableNetworkResult, reconnectResult);
        }
        return reconnectResult;
    }

    /**
     * An exact id and SSID match returns at once; otherwise the id of the last saved entry with
     * the quoted SSID is used. For id 5 with the SSID saved only under id 3, the result is 3; a
     * null list or no SSID match gives -1.
     */
    private int correctNetworkId(int networkId, String networkSSID) {
        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
        int correctNetworkId = -1;
        if (wifiConfigurations != null) {
            for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
                if (wifiConfiguration.SSID != null && wifiConfiguration.SSID.equals("\"" + networkSSID + "\"")) {
                    if (networkId == wifiConfiguration.networkId) {
                        logger.debug("correctNetworkId, network match");
                        return networkId;
                    }
                    correctNetworkId = wifiConfiguration.networkId;
                }
            }
            if (correctNetworkId != -1) {
                logger.debug("correctNetworkId, network id {} don't match network SSID {}, found network id {}", networkId, networkSSID, correctNetworkId);
            }
        }
        return correctNetworkId;
    }

    public void startScan() {
        wifiManager.startScan();
    }

}
