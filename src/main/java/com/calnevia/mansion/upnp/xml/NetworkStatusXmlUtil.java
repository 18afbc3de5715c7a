/*
 * Parses a network status XML string into a NetworkStatus through NetworkStatusDocHandler. Null or
 * empty input and any parse exception return null, and so does XML without a networkStatus
 * element.
 */
package com.calnevia.mansion.upnp.xml;

import com.calnevia.mansion.upnp.NetworkStatus;
import com.calnevia.utils.xml.XMLParser;

import java.io.StringReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * xml util for generating NetworkStatus objects from xml string
 */
public abstract class NetworkStatusXmlUtil {
	
	private static final Logger logger = LoggerFactory.getLogger(NetworkStatusXmlUtil.class);
	
	public static NetworkStatus getNetworkStatus(String networkStatusString) {
		NetworkStatus networkStatus = null;
		if (networkStatusString != null && ! networkStatusString.isEmpty() ) {
			final NetworkStatusDocHandler docHandler = new NetworkStatusDocHandler();
			final StringReader sr = new StringReader(networkStatusString);
			try {
				XMLParser.parse(docHandler, sr);
			} catch (Exception e) {
				// Logs only the message; the half-built status is discarded.
				logger.warn("Parsing NetworkStatus failed. Exception: {}", e.getMessage());
				return networkStatus;
			}
			networkStatus = docHandler.getNetworkStatus();
		}
		return networkStatus;
		
	}

}
