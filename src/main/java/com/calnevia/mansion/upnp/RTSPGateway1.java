/*
 * Wraps the device's RTSP gateway service with two actions. GetRTSPGatewayURI returns the gateway
 * URI string, and SetRTSPGatewayEnabled sends a Boolean flag. Both go through the inherited
 * invoker with the versioned SERVICE_TYPE. argMap gives each argument name its Java type.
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

public class RTSPGateway1 extends AbstractService implements RTSPGateway {

	public static String SERVICE_TYPE =  "urn:schemas-pure-com:service:RTSPGateway:1";

	public RTSPGateway1(UPnPDevice device) throws MalformedURLException, ServiceNotPresentException {
		super(device, FAMILY_SERVICE_TYPE);
	}
	
	public static final String RTSP_GATEWAY_URI = "RTSPGatewayURI";
	static final String GET_RTSP_GATEWAY_URI = "GetRTSPGatewayURI";
	public static final String NEW_RTSP_GATEWAY_ENABLED_VALUE = "NewRTSPGatewayEnabledValue";
	static final String SET_RTSP_GATEWAY_ENABLED = "SetRTSPGatewayEnabled";

	static Map<String, Class<?>> argMap = new HashMap<String, Class<?>>();

	static {
    	argMap.put(RTSP_GATEWAY_URI, String.class);
    	// The enabled value is typed Boolean, unlike the String URI, matching the boxed value that
    	// setRTSPGatewayEnabled puts in its arguments.
    	argMap.put(NEW_RTSP_GATEWAY_ENABLED_VALUE, Boolean.class);
  	}

	public String getRTSPGatewayURI() throws UPnPException {
		LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

		String rtspGatewayURI = (String)invoker.invoke(SERVICE_TYPE, GET_RTSP_GATEWAY_URI, inArgs, argMap).get(RTSP_GATEWAY_URI);
		return rtspGatewayURI;
	}	

	public void setRTSPGatewayEnabled(boolean gatewayEnabled) throws UPnPException {
		LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();
		// The primitive is boxed so the stored value matches the Boolean type registered for this
		// argument.
		inArgs.put(NEW_RTSP_GATEWAY_ENABLED_VALUE, new Boolean(gatewayEnabled));

		invoker.invoke(SERVICE_TYPE, SET_RTSP_GATEWAY_ENABLED, inArgs, argMap);
	}	

}
