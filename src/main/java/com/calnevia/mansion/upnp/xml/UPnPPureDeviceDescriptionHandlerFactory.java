package com.calnevia.mansion.upnp.xml;

import com.calnevia.ssdp.Device;
import com.calnevia.upnp.xml.UPnPDeviceDescriptionHandler;
import com.calnevia.upnp.xml.UPnPDeviceDescriptionHandlerFactory;

/**
 * Factory to create Pure-extensions to UPnP when parsing a UPnP device description XML.
 *
 */
public class UPnPPureDeviceDescriptionHandlerFactory implements UPnPDeviceDescriptionHandlerFactory {

	/* (non-Javadoc)
	 * @see com.calnevia.upnp.xml.UPnPDeviceDescriptionHandlerFactory#getInstance(com.calnevia.ssdp.Device)
	 */
	public UPnPDeviceDescriptionHandler getInstance(Device device) {
		// A new handler for each device, so parse state is never shared between two descriptions.
		return new UPnPPureDeviceDescriptionHandler(device);
	}

}
