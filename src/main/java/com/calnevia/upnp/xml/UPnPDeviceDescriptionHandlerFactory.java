/*
 * Supplies a UPnPDeviceDescriptionHandler bound to a given Device.
 */
package com.calnevia.upnp.xml;

import com.calnevia.ssdp.Device;

public interface UPnPDeviceDescriptionHandlerFactory {

	public UPnPDeviceDescriptionHandler getInstance(Device device);
}
