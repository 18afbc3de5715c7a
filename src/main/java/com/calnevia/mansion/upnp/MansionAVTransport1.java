/*
 * Adds two actions to the AV transport service for instance 0. SyncPlay sends speed 1 with
 * reference-clock arguments, and SyncStop sends a stop time and a clock id. Each builds an ordered
 * argument map and passes it to the inherited invoker under the inherited SERVICE_TYPE.
 */
package com.calnevia.mansion.upnp;

import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPException;
import com.calnevia.upnp.service.AVTransport1;
import com.calnevia.upnp.service.ServiceNotPresentException;

import java.net.MalformedURLException;
import java.util.LinkedHashMap;

public class MansionAVTransport1 extends AVTransport1 {

	public MansionAVTransport1(UPnPDevice device) throws MalformedURLException, ServiceNotPresentException {
		super(device);
	}

	public static final String REFERENCE_POSITION_UNITS = "ReferencePositionUnits";
	public static final String REFERENCE_POSITION = "ReferencePosition";
	public static final String REFERENCE_PRESENTATION_TIME = "ReferencePresentationTime";
	public static final String REFERENCE_CLOCK_ID = "ReferenceClockId";
	public static final String SYNC_PLAY = "SyncPlay";
	public static final String SYNC_STOP = "SyncStop";
	public static final String STOP_TIME = "StopTime";

	static {
    	// Adds to the argMap inherited from AVTransport1, typing the reference arguments as
    	// strings. Because that map is static, these entries are visible to all code that uses the
    	// same map.
    	argMap.put(REFERENCE_POSITION_UNITS, String.class);
    	argMap.put(REFERENCE_POSITION, String.class);
    	argMap.put(REFERENCE_PRESENTATION_TIME, String.class);
    	argMap.put(REFERENCE_CLOCK_ID, String.class);
  	}

	// Starts synchronized playback referenced to the device clock
	public void syncPlay() throws UPnPException {
		LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

		inArgs.put("InstanceID", "0");
		inArgs.put("Speed", "1");
		inArgs.put(REFERENCE_POSITION_UNITS, "RelTime");
		inArgs.put(REFERENCE_POSITION, "");
		inArgs.put(REFERENCE_PRESENTATION_TIME, "");
		// The clock id is the literal DeviceClockID, while position and presentation time go out
		// empty.
		inArgs.put(REFERENCE_CLOCK_ID, "DeviceClockID");

		invoker.invoke(SERVICE_TYPE, SYNC_PLAY, inArgs, argMap);
	}

	public void syncStop() throws UPnPException {
		LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

		inArgs.put("InstanceID", "0");
		inArgs.put(STOP_TIME, "");
		inArgs.put(REFERENCE_CLOCK_ID, "");

		invoker.invoke(SERVICE_TYPE, SYNC_STOP, inArgs, argMap);
	}

}
