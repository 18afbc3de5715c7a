/*
 * Holds the unversioned type identifier shared by the UPnP RenderingControl service family.
 */
package com.calnevia.upnp.service;

public interface RenderingControl {
	public static final String FAMILY_SERVICE_TYPE = "urn:schemas-upnp-org:service:RenderingControl";
}
