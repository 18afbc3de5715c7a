/*
 * Holds one flag, whether Bluetooth discovery is enabled on the paired devices screen; the default
 * configuration passes false.
 */
package com.galravex.nemo.application.config;

/**
 * Configuration of paired Bluetooth devices settings screen.
 */
public class DeviceBluetoothConfig {

    private boolean bluetoothDiscoveryEnabled = false;

    public DeviceBluetoothConfig(boolean bluetoothDiscoveryEnabled) {
        this.bluetoothDiscoveryEnabled = bluetoothDiscoveryEnabled;
    }

    public boolean isBluetoothDiscoveryEnabled() {
        return bluetoothDiscoveryEnabled;
    }

}
