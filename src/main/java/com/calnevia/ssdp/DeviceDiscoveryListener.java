/*
 * Callback pair told when an SSDP device appears or disappears.
 */
package com.calnevia.ssdp;

public interface DeviceDiscoveryListener {

	void deviceFound(Device device);
	
	void deviceLost(Device device);
}
