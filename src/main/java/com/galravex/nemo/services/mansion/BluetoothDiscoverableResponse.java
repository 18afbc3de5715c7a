/*
 * Maps a JSON reply through Gson field names and derives discoverability flags from it.
 */
package com.galravex.nemo.services.mansion;

import com.google.gson.annotations.SerializedName;

/**
 * {"bt_discoverable":true,"success":true,"device_name":"Pure Music 17B176"}
 */
public class BluetoothDiscoverableResponse {
	/**
	 * Primitive, so a reply without a success field leaves it false.
	 */
	@SerializedName("success")
	boolean success;

	@SerializedName("device_name")
	String deviceName;

	@SerializedName("bt_discoverable")
	Boolean bluetoothDiscoverable;

	public boolean isSuccess() {
		return success;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public boolean isBluetoothDiscoverable() {
		// An absent bt_discoverable field leaves null, which counts as discoverable;
		// isBluetoothDiscoverableSupported tells that case apart from an explicit true.
		if (bluetoothDiscoverable == null) {
			return true;
		} else {
			return bluetoothDiscoverable;
		}
	}

	public boolean isSuccessAndDiscoverable() {
		return success && isBluetoothDiscoverable();
	}

	public boolean isBluetoothDiscoverableSupported() {
		return  (bluetoothDiscoverable != null);
	}


	@Override
	public String toString() {
		return String.format("BluetoothDiscoverableResponse{success=%s, deviceName='%s', bluetoothDiscoverable=%s}",
				success, deviceName, bluetoothDiscoverable);
	}
}
