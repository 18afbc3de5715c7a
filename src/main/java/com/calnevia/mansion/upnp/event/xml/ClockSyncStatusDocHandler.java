/*
 * Builds a ClockSyncStatus from parser callbacks. The clockSyncStatus start tag creates the
 * object. Start and end tags of the four child elements each raise and lower one flag, and text()
 * writes the text into the field whose flag is raised. Text seen before the root element is
 * dropped, and getClockSyncStatus returns null if that element never appeared. Tag names are
 * matched case-sensitively.
 */
package com.calnevia.mansion.upnp.event.xml;

import com.calnevia.mansion.upnp.SyncProtocol;
import com.calnevia.mansion.upnp.event.ClockSyncStatus;
import com.calnevia.utils.xml.DocHandler;

import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClockSyncStatusDocHandler implements DocHandler {
	
	static final String CLOCK_SYNC_STATUS_TAG = "clockSyncStatus";
	static final String SYNC_PROTOCOL_ID_TAG = "syncProtocolID";
	static final String MASTER_CLOCK_ID_ATTR = "masterClockID";
	static final String REQUIRED_ACCURACY_TAG = "requiredAccuracy";
	static final String WITHIN_ACCURACY_TAG = "withinAccuracy";
	
	private static final Logger logger = LoggerFactory.getLogger(ClockSyncStatusDocHandler.class);
	
	/**
	 * Stays null until the clockSyncStatus start tag; a second such tag replaces it with a fresh,
	 * empty object.
	 */
	ClockSyncStatus clockSyncStatus = null;

	/**
	 * text() checks these flags in declaration order, so if more than one is raised the first one
	 * wins.
	 */
	boolean isInSyncProtocolID = false;
	boolean isInMasterClockID = false;
	boolean isInRequiredAccuracy = false;
	boolean isInWithinAccuracy = false;

	@Override
	public void startDocument() throws Exception {
	}

	@Override
	public void endDocument() throws Exception {
	}

	@Override
	public void startElement(final String tag, final Hashtable<String, String> h) throws Exception {
		if (tag.equals(CLOCK_SYNC_STATUS_TAG)) {
			clockSyncStatus = new ClockSyncStatus();
		}
		else if (tag.equals(SYNC_PROTOCOL_ID_TAG)) {
			isInSyncProtocolID = true;
		}
		else if (tag.equals(MASTER_CLOCK_ID_ATTR)) {
			isInMasterClockID = true;
		}
		else if (tag.equals(REQUIRED_ACCURACY_TAG)) {
			isInRequiredAccuracy = true;
		}
		else if (tag.equals(WITHIN_ACCURACY_TAG)) {
			isInWithinAccuracy = true;
		}
	}

	@Override
	public void endElement(final String tag) throws Exception {
		// Closing the root keeps the object so the caller can read it after parsing.
		if (tag.equals(CLOCK_SYNC_STATUS_TAG)) {
			//do nothing
		}
		else if (tag.equals(SYNC_PROTOCOL_ID_TAG)) {
			isInSyncProtocolID = false;
		}
		else if (tag.equals(MASTER_CLOCK_ID_ATTR)) {
			isInMasterClockID = false;
		}
		else if (tag.equals(REQUIRED_ACCURACY_TAG)) {
			isInRequiredAccuracy = false;
		}
		else if (tag.equals(WITHIN_ACCURACY_TAG)) {
			isInWithinAccuracy = false;
		}
	}

	@Override
	public void text(final String str) throws Exception {
		if (clockSyncStatus != null) {
			if (isInSyncProtocolID) {
				// An unknown id is logged but still stored, which leaves the protocol null.
				SyncProtocol p = SyncProtocol.getForValue(str);
				if (p == null) {
					logger.warn("Unknown sync protocol id: " + str);
				}
				clockSyncStatus.setSyncProtocol(p);
			}
			else if (isInMasterClockID) {
				clockSyncStatus.setMasterClockId(str);
			}
			else if (isInRequiredAccuracy) {
				try {
					// Long.decode accepts a sign and radix prefixes: "0x10" and "#10" give 16,
					// "010" is octal and gives 8, and "-5" gives -5. Anything else is logged and
					// the previous value is kept.
					clockSyncStatus.setRequiredAccuracy(Long.decode(str));
				}
				catch (NumberFormatException e) {
					logger.warn("Error while parsing clock sync staus xml. " +
							"RequiredAccuracy is not a number. requiredAccuracy="+str, e);
				}
			}
			else if (isInWithinAccuracy) {
				// Only "true" in any letter case gives true; "yes", "1" or an empty string give
				// false.
				final boolean bVal = Boolean.parseBoolean(str);
				clockSyncStatus.setWithinAccuracy(bVal);
			}
		}
	}

	public ClockSyncStatus getClockSyncStatus() { return clockSyncStatus; }

}
