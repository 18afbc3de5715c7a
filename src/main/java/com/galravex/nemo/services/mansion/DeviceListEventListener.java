/*
 * Callback signalling only that the device list changed, without details.
 */
package com.galravex.nemo.services.mansion;

public interface DeviceListEventListener {

	void onDeviceListChanged();
}
