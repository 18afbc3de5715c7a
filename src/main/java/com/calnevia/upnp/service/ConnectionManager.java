/*
 * Holds the version-less ConnectionManager type used to find the service on a device.
 */
package com.calnevia.upnp.service;

public interface ConnectionManager {
    public static final String FAMILY_SERVICE_TYPE = "urn:schemas-upnp-org:service:ConnectionManager";
}
