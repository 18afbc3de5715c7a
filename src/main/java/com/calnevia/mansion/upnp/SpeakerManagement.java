/*
 * Declares the family service type string for the SpeakerManagement service.
 */
package com.calnevia.mansion.upnp;

public interface SpeakerManagement {

	public static final String FAMILY_SERVICE_TYPE
		= "urn:schemas-pure-com:service:SpeakerManagement";

}
