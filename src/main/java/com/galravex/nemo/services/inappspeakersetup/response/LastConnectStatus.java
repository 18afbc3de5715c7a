package com.galravex.nemo.services.inappspeakersetup.response;

import com.google.gson.annotations.SerializedName;

/**
 * Outcome of the speaker's last connection attempt; each constant maps to the exact JSON string in
 * its SerializedName.
 */
public enum LastConnectStatus {
    @SerializedName("CONNECTED")
    CONNECTED, // Connection is established
    @SerializedName("NO_NETWORK_CONFIGURED")
    NO_NETWORK_CONFIGURED, // No network configured
    @SerializedName("NETWORK_NOT_FOUND")
    NETWORK_NOT_FOUND, // Can't find specified wireless network
    @SerializedName("AUTH_TIMED_OUT")
    AUTH_TIMED_OUT, // Wireless network found but not responding to authentication request
    @SerializedName("INVALID_NETWORK_PWD")
    INVALID_NETWORK_PWD, // Speaker is not able to connect the wireless network, presumable due to incorrect password
    @SerializedName("DYNAMIC_IP_FAILED")
    DYNAMIC_IP_FAILED, // Error in DHCP
    @SerializedName("STATIC_IP_FAILED")
    STATIC_IP_FAILED, // Error in the static IP settings
    @SerializedName("INVALID_NETWORK_CONFIGURED")
    INVALID_NETWORK_CONFIGURED, // Invalid/Offline network configuration
    @SerializedName("WPS_AUTH_FAILED")
    WPS_AUTH_FAILED, // Internal error in WPS algorithm
    @SerializedName("NO_WPS_AP_FOUND")
    NO_WPS_AP_FOUND, // No WPS enabled AP was found
    @SerializedName("WPS_PBC_FAILED")
    WPS_PBC_FAILED, // WPS failed due to PBC conflict
    @SerializedName("WPS_AUTH_TIMED_OUT")
    WPS_AUTH_TIMED_OUT, // WPS wireless network found but not responding to authentication request
    @SerializedName("WPS_PBC_CANCELLED")
    WPS_PBC_CANCELLED, // Cancelled WPS request
    @SerializedName("CONNECTION_CANCELLED")
    CONNECTION_CANCELLED, // User cancelled the connection
    @SerializedName("CONNECTION_DROPPED")
    CONNECTION_DROPPED, // Wireless or Speaker AP dropped
    @SerializedName("UNDEFINED_ERROR")
    UNDEFINED_ERROR, // Undefined error code returned
    ;

    /**
     * CONNECTED and the two "no usable network configured" states are not errors. Every other
     * status, including CONNECTION_CANCELLED, is an error. A new constant counts as an error
     * unless it is added to this exclusion list.
     */
    public boolean isError() {
        return this != NO_NETWORK_CONFIGURED && this != CONNECTED && this != INVALID_NETWORK_CONFIGURED;
    }
}
