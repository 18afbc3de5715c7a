/*
 * Extracts the set of supported sync protocols from a feature list XML string via
 * FeatureListDocHandler. Null or empty input gives an empty set, while a parse exception gives
 * null, so callers must handle both.
 */
package com.calnevia.mansion.upnp.xml;

import com.calnevia.mansion.upnp.SyncProtocol;
import com.calnevia.utils.xml.XMLParser;

import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Util class for parsing FeatureList xml that contains supported sync protocols.
 */
abstract public class FeatureListSyncProtocolsUtil {

	private static final Logger logger = LoggerFactory.getLogger(FeatureListSyncProtocolsUtil.class);

	public static Set<SyncProtocol> getSupportedSyncProtocols(final String featureList) {

		Set<SyncProtocol> supportedSyncProtocols = null;
		if (featureList != null && !featureList.isEmpty()) {
			// No master clock id is searched, so the handler's accuracy result is left unused
			// here.
			final FeatureListDocHandler docHandler = new FeatureListDocHandler(null);
			final StringReader sr = new StringReader(featureList);
			try {
				XMLParser.parse(docHandler, sr);
			}
			catch (Exception e) {
				logger.warn("Parsing featureList failed. Exception: {}", e.getMessage());
				return supportedSyncProtocols;
			}
			// Empty, not null, when the document has no supported protocols element or none of its
			// tokens is known.
			supportedSyncProtocols = docHandler.getSupportedSyncProtocols();
		}
		else {
			supportedSyncProtocols = new HashSet<SyncProtocol>(0);
		}

		return supportedSyncProtocols;
	}
}
