package com.galravex.nemo.services.onmydevices;

/**
 * Represents media server on "My Devices" view.
 * Can be DLNA Media Server or local device.
 */
public interface MyDevice {
    /**
     * THIS_DEVICE_ID for the local device, otherwise the server UDN.
     */
    String getId();
    String getName();
}
