/*
 * Parses a DIDL-Lite browse result string into CD objects, using a fresh CDBrowseResultHandler for
 * each call.
 */
package com.calnevia.upnp.xml.cd;

import com.calnevia.upnp.service.cd.CDObject;
import com.calnevia.utils.xml.XMLParser;

import java.io.StringReader;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CDBrowseResultUtil {

	private static final Logger logger = LoggerFactory.getLogger(CDBrowseResultUtil.class);

	public static List<CDObject> getCDObjectsFromResult(String browseResultString) {
		List<CDObject> list = null;
		// Null or empty input returns null without parsing, and so does a parse failure. A
		// successful parse with no recognized objects returns an empty list.
		if (browseResultString != null && !browseResultString.isEmpty()) {
			CDBrowseResultHandler handler = new CDBrowseResultHandler();
			StringReader reader = new StringReader(browseResultString);
			try {
				XMLParser.parse(handler, reader);
			} catch (Exception e) {
				logger.warn("Parsing browse result failed. Exception: {}", e.getMessage());
				return list;
			}
			list = handler.getCDObjects();
		}
		return list;
	}

}
