/*
 * Binds a device's ConnectionManager service, found by family type, to a SOAP invoker through
 * AbstractService, and adds no actions of its own.
 */
package com.calnevia.upnp.service;

import com.calnevia.upnp.UPnPDevice;

import java.net.MalformedURLException;

public class ConnectionManager1 extends AbstractService {
    
    public static String SERVICE_TYPE = "urn:schemas-upnp-org:service:ConnectionManager:1";

    public ConnectionManager1(UPnPDevice device) throws MalformedURLException, ServiceNotPresentException {
        super(device, ConnectionManager.FAMILY_SERVICE_TYPE);
    }
}
