/*
 * Wraps the device's network management service with a single action, GetNetworkStatus. That
 * action sends an empty argument map and returns the CurrentNetworkStatus string from the output.
 */
package com.calnevia.mansion.upnp;

import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPException;
import com.calnevia.upnp.service.AbstractService;
import com.calnevia.upnp.service.ServiceNotPresentException;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkManagement1 extends AbstractService implements NetworkManagement {

	public static String SERVICE_TYPE =  "urn:schemas-pure-com:service:NetworkManagement:1";

	/**
	 * The service is looked up by the family type, while actions are invoked with the versioned
	 * SERVICE_TYPE ending in :1.
	 */
	public NetworkManagement1(UPnPDevice device) throws MalformedURLException, ServiceNotPresentException {
		super(device, FAMILY_SERVICE_TYPE);
	}
	
	static final String CURRENT_NETWORK_STATUS = "CurrentNetworkStatus";

	static final String GET_NETWORK_STATUS = "GetNetworkStatus";

	static Map<String, Class<?>> argMap = new HashMap<String, Class<?>>();

	static {
    	argMap.put(CURRENT_NETWORK_STATUS, String.class);
  	}

	public String getNetworkStatus() throws UPnPException {
		LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

		// argMap declares CurrentNetworkStatus as a String, which matches the cast applied here.
		return (String)invoker.invoke(SERVICE_TYPE, GET_NETWORK_STATUS, inArgs, argMap).get(CURRENT_NETWORK_STATUS);
	}	
}
