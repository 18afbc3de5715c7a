/*
 * Parses a clock sync status XML string into a ClockSyncStatus by running
 * ClockSyncStatusDocHandler over it. Null or empty input and any parse exception yield null.
 */
package com.calnevia.mansion.upnp.event.xml;

import com.calnevia.mansion.upnp.event.ClockSyncStatus;
import com.calnevia.utils.xml.XMLParser;

import java.io.StringReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * xml util for generating ClockSyncStatus objects from xml string
 */
public abstract class ClockSyncStatusXmlUtil {
	
	private static final Logger logger = LoggerFactory.getLogger(ClockSyncStatusXmlUtil.class);
	
	public static ClockSyncStatus getClockSyncStatus(String clockSyncStatusXmlString) {
		ClockSyncStatus clockSyncStatus = null;
		if (clockSyncStatusXmlString != null && ! clockSyncStatusXmlString.isEmpty() ) {
			final ClockSyncStatusDocHandler docHandler = new ClockSyncStatusDocHandler();
			final StringReader sr = new StringReader(clockSyncStatusXmlString);
			try {
				XMLParser.parse(docHandler, sr);
			} catch (Exception e) {
				// Only the message is logged, not the stack trace, and null is returned instead of
				// a partly built object.
				logger.warn("Parsing ClockSyncStatus failed. Exception: {}", e.getMessage());
				return clockSyncStatus;
			}
			// Can still be null when the XML parsed but held no clockSyncStatus element.
			clockSyncStatus = docHandler.getClockSyncStatus();
		}
		return clockSyncStatus;
		
	}

}
