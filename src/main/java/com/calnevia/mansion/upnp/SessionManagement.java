/*
 * Declares the family service type that the versioned SessionManagement1 service implements.
 */
package com.calnevia.mansion.upnp;

public interface SessionManagement {

	public static final String FAMILY_SERVICE_TYPE
		= "urn:schemas-pure-com:service:SessionManagement";

}
