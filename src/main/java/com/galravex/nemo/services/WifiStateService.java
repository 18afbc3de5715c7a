/*
 * Looks up networks by exact SSID in WifiManager's latest scan results. Both methods stop at the
 * first match and return either its capabilities string or whether a match exists. When scan
 * results are null they return null and false.
 */
package com.galravex.nemo.services;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.SystemService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean
public class WifiStateService {

    private static final Logger logger = LoggerFactory.getLogger(WifiStateService.class);

    /**
     * WifiStateService_.init_ fills this from the context's Wi-Fi system service.
     */
    @SystemService
    WifiManager wifiManager;

    /**
     * Returns network security protocols.
     * @param SSID network name
     * @return network security protocol or null if network not found
     */
    public String getSecurityProtocols(String SSID) {
        String protocols = null;
        List<ScanResult> wifiList = wifiManager.getScanResults();
        logger.debug("getSecurityProtocols for {}", SSID);
        if (wifiList != null) {
            for (ScanResult device : wifiList) {
                // The SSID match is exact and case-sensitive, so a null argument never matches. No
                // new scan is started, so results can be stale.
                if (device.SSID.equals(SSID)) {
                    logger.debug("found security protocols for {} : {}", SSID, device.capabilities);
                    protocols = device.capabilities;
                    return protocols;
                }
            }
            logger.debug("did not found security protocols for {}", SSID);
        }
        return protocols;
    }

    public boolean isNetworkAvailable(String SSID) {
        boolean networkAvailable = false;
        List<ScanResult> wifiList = wifiManager.getScanResults();
        if (wifiList != null) {
            for (ScanResult device : wifiList) {
                if (device.SSID.equals(SSID)) {
                    networkAvailable = true;
                    break;
                }
            }
        }
        return networkAvailable;
    }
}
