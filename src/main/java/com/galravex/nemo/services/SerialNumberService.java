package com.galravex.nemo.services;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.annotations.SystemService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Identifies this device for the Flow server: by its telephony device id (IMEI/MEID), or, on
 * devices without one, by a MAC address or finally the Android id.
 */
@EBean
public class SerialNumberService {

    private static final Logger logger = LoggerFactory.getLogger(SerialNumberService.class);

    @SystemService
    TelephonyManager telephonyManager;

    @SystemService
    WifiManager wifiManager;

    @RootContext
    Context context;

    @Bean
    NetworkService networkService;

    /**
     * @return the first of device id, WLAN MAC, any MAC and Android id that is known
     */
    public String getSerialNumber() {
        String serialNumber = getDeviceId();
        if (isEmpty(serialNumber)) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            serialNumber = wifiInfo != null ? wifiInfo.getMacAddress() : null;
        }
        if (isEmpty(serialNumber)) {
            serialNumber = networkService.getAnyMacAddress();
        }
        if (isEmpty(serialNumber)) {
            serialNumber = getAndroidId();
        }
        return serialNumber;
    }

    /**
     * @return Settings.Secure.ANDROID_ID: 64 bits as a hex string
     */
    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private String getDeviceId() {
        if (telephonyManager == null) {
            return null;
        }
        try {
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // Newer Android versions keep the device id from apps
            logger.debug("Device id not available: {}", e.getMessage());
            return null;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
