/*
 * Looks up the accuracy listed for one master clock id in a feature list XML string by running
 * FeatureListDocHandler over it. Returns null when either argument is null or empty, when parsing
 * throws, or when no Feature carries that id with a numeric accuracy.
 */
package com.calnevia.mansion.upnp.xml;

import com.calnevia.utils.xml.XMLParser;

import java.io.StringReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Xml handler responsible for fetching accuracy out of xml string using DocHandler (parserXML)
 */
abstract public class FeatureListAccuracyUtil {

	private static final Logger logger = LoggerFactory.getLogger(FeatureListAccuracyUtil.class);

	public static Long getAccuracy(final String featureList, final String masterClockId) {

		Long accuracy = null;
		// Both values must be non-empty; a null search id could never match, so it is turned away
		// before parsing.
		if (featureList != null && !featureList.isEmpty() && masterClockId != null && !masterClockId.isEmpty()) {
			final FeatureListDocHandler docHandler = new FeatureListDocHandler(masterClockId);
			final StringReader sr = new StringReader(featureList);
			try {
				XMLParser.parse(docHandler, sr);
			}
			catch (Exception e) {
				logger.warn("Parsing featureList failed. Exception: {}", e.getMessage());
				return accuracy;
			}
			accuracy = docHandler.getAccuracy();
		}

		return accuracy;
	}

}
