/*
 * Callback for single device additions, removals, and clearing the whole list.
 */
package com.galravex.nemo.services.mansion;

public interface DeviceListDetailedEventListener {
	void onDeviceAdded(PureStreamDevice device);

	void onDeviceRemoved(PureStreamDevice device);

	void onClear();
}
