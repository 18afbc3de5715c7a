/*
 * Scans feature list XML while keeping only the text of the most recent element. As the accuracy,
 * master clock id and supported protocol end tags close, that text is copied into the matching
 * field. When a Feature element ends, its collected accuracy becomes the result if its master
 * clock id equals the searched id, and the per-feature values are then cleared. Supported sync
 * protocols are kept as raw comma-separated text and split only on request. Tag names are matched
 * ignoring case.
 */
package com.calnevia.mansion.upnp.xml;

import com.calnevia.mansion.upnp.SyncProtocol;
import com.calnevia.utils.xml.DocHandler;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * Parses FeatureList XML and stores the accuracy for searched masterClockId in a variable.
 * After parsing use the getAccuracy() method to get the value.
 */
public class FeatureListDocHandler implements DocHandler {

	static final String FEATURE_TAG = "Feature";
	static final String FEATURE_NAME_ATTR = "name";
	static final String FEATURE_NAME_CLOCK_SYNC = "CLOCKSYNC";
	static final String MASTER_CLOCK_ID_TAG = "masterClockId";
	static final String ACCURACY_TAG = "accuracy";
	static final String SUPPORTED_SYNC_PROTOCOLS_TAG = "X_PURE.COM_SupportedSyncProtocols";

	/**
	 * Holds the latest text until the next end tag, which always clears it, so text never carries
	 * over to a later element.
	 */
	String currentText = null;
	boolean isInClockSyncFeature = false;

	/**
	 * Per-Feature state, reset at every Feature end tag.
	 */
	Long currentAccuracy = null;
	String currentMasterClockId = null;
	String supportedSyncProtocolsString = null;

	/**
	 * If several Features match the searched id, the last one's accuracy wins. A matching Feature
	 * without a usable accuracy sets this back to null.
	 */
	Long resultAccuracy = null;

	final String searchedMasterClockId;

	public FeatureListDocHandler(final String searchedMasterClockId) {
		this.searchedMasterClockId = searchedMasterClockId;
	}

	@Override
	public void startDocument() throws Exception {
	}

	@Override
	public void endDocument() throws Exception {
	}

	@Override
	public void startElement(String tag, Hashtable<String, String> h) throws Exception {

		if (FEATURE_TAG.equalsIgnoreCase(tag)) {
			final String nameAttrValue = h.get(FEATURE_NAME_ATTR);
			if (nameAttrValue != null && FEATURE_NAME_CLOCK_SYNC.equalsIgnoreCase(nameAttrValue)) {
				isInClockSyncFeature = true;
			}
		}
	}

	@Override
	public void endElement(String tag) throws Exception {

		if (ACCURACY_TAG.equalsIgnoreCase(tag)) {
			if (currentText != null) {
				// some sanity check, should be a number
				try {
					// A non-numeric value such as "5ms" leaves currentAccuracy unchanged.
					currentAccuracy = Long.parseLong(currentText);
				}
				catch (NumberFormatException e) {
					// intentionally ignore
				}
			}
		}
		else if (SUPPORTED_SYNC_PROTOCOLS_TAG.equalsIgnoreCase(tag)) {
			// Not reset per Feature, so the last such element in the document wins.
			supportedSyncProtocolsString = currentText;
		}
		else if (MASTER_CLOCK_ID_TAG.equalsIgnoreCase(tag)) {
			currentMasterClockId = currentText;
		}
		else if (FEATURE_TAG.equalsIgnoreCase(tag)) {
            // With a null search id this never matches, so resultAccuracy stays null.
            if (currentMasterClockId != null && currentMasterClockId.equals(searchedMasterClockId)) {
                resultAccuracy = currentAccuracy;
            }
			currentAccuracy = null;

			currentMasterClockId = null;
		}

		currentText = null;
	}

	@Override
	public void text(String str) throws Exception {
        // Empty text is stored as null, so an empty element counts as absent.
        currentText = ((str == null) || (str.length() <= 0)) ? null : str;
	}

	public Long getAccuracy() { return resultAccuracy; }

	public Set<SyncProtocol> getSupportedSyncProtocols() {
		final Set<SyncProtocol> syncProtosSet;
		if (supportedSyncProtocolsString != null && !supportedSyncProtocolsString.isEmpty()) {
			syncProtosSet = new HashSet<SyncProtocol>(2);
			// Tokens are not trimmed: "a, b" yields "a" and " b", each looked up as is. Unknown
			// tokens are skipped, and duplicates collapse in the set.
			final String[] splitSyncProtocols = supportedSyncProtocolsString.split(",");
			for (final String supportedSyncProtocolStr : splitSyncProtocols) {
				final SyncProtocol syncProtocol = SyncProtocol.getForValue(supportedSyncProtocolStr);
				if (syncProtocol != null) {
					syncProtosSet.add(syncProtocol);
				}
			}
		}
		else {
			syncProtosSet = new HashSet<SyncProtocol>(0);
		}
		return syncProtosSet;
	}
}
