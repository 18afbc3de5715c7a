/*
 * Holds the version-less AVTransport type used to find the service on a device.
 */
package com.calnevia.upnp.service;

public interface AVTransport {
    public static final String FAMILY_SERVICE_TYPE = "urn:schemas-upnp-org:service:AVTransport";
}
