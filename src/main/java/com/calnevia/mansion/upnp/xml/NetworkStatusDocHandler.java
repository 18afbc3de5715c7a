/*
 * Builds a NetworkStatus from network status XML. The root tag creates the status object, and an
 * interface tag whose type attribute is exactly "wlan" opens a WLanInterface. The ssid, bssid and
 * signal strength tags toggle flags that route text() into that interface. When the interface tag
 * closes, the interface is attached to the status and the slot is cleared for the next one.
 * Interfaces of other types open nothing, so their child text is dropped.
 */
package com.calnevia.mansion.upnp.xml;

import com.calnevia.mansion.upnp.NetworkStatus;
import com.calnevia.mansion.upnp.NetworkStatus.WLanInterface;
import com.calnevia.utils.xml.DocHandler;

import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkStatusDocHandler implements DocHandler {

	static final String NETWORK_STATUS_TAG = "networkStatus";
	static final String INTERFACE_TAG = "interface";
	static final String INTERFACE_TYPE_ATTR = "type";
	static final String INTERFACE_TYPE_WLAN_ATTR_VALUE = "wlan";
	static final String SSID_TAG = "ssid";
	static final String BSSID_TAG = "bssid";
	static final String SIGNAL_STRENGTH_TAG = "signalStrength";
	
	private static final Logger logger = LoggerFactory.getLogger(NetworkStatusDocHandler.class);
	
	/**
	 * Null until the networkStatus start tag, so a wlan interface must sit inside that element:
	 * closing one earlier dereferences this null.
	 */
	NetworkStatus networkStatus = null;
	/**
	 * Non-null only between a wlan interface's start and end tags.
	 */
	WLanInterface wlanInterface = null;
	
	boolean isInSsid = false;
	boolean isInBssid = false;
	boolean isInSignalStrength = false;

	@Override
	public void startDocument() throws Exception {
	}

	@Override
	public void endDocument() throws Exception {
	}

	@Override
	public void startElement(final String tag, final Hashtable<String, String> h) throws Exception {
		if (tag.equals(NETWORK_STATUS_TAG)) {
			networkStatus = new NetworkStatus();
		}
		else if (tag.equals(INTERFACE_TAG)) {
			final String typeAttr = h.get(INTERFACE_TYPE_ATTR);
			if (typeAttr != null) {
				// The comparison is case-sensitive, so "WLAN" is ignored.
				if (typeAttr.equals(INTERFACE_TYPE_WLAN_ATTR_VALUE)) {
					wlanInterface = new WLanInterface();
				}
			}
		}
		else if (tag.equals(SSID_TAG)) {
			isInSsid = true;
		}
		else if (tag.equals(BSSID_TAG)) {
			isInBssid = true;
		}
		else if (tag.equals(SIGNAL_STRENGTH_TAG)) {
			isInSignalStrength = true;
		}
	}

	@Override
	public void endElement(final String tag) throws Exception {
		if (tag.equals(NETWORK_STATUS_TAG)) {
			//do nothing
		}
		else if (tag.equals(INTERFACE_TAG)) {
			// Skipped for non-wlan interfaces, which never set wlanInterface.
			if (wlanInterface != null) {
				networkStatus.setWLanInterface(wlanInterface);
				wlanInterface = null;
			}
		}
		else if (tag.equals(SSID_TAG)) {
			isInSsid = false;
		}
		else if (tag.equals(BSSID_TAG)) {
			isInBssid = false;
		}
		else if (tag.equals(SIGNAL_STRENGTH_TAG)) {
			isInSignalStrength = false;
		}
	}

	@Override
	public void text(final String str) throws Exception {
		// Text outside a wlan interface is ignored.
		if (wlanInterface != null) {
			if (isInSsid) {
				wlanInterface.setSsid(str);
			}
			else if (isInBssid) {
				wlanInterface.setBssid(str);
			}
			else if (isInSignalStrength) {
				try {
					// Parsed as decimal, so a zero-padded "050" reads as 50.
					// Non-numbers are logged and the value is left unset.
					wlanInterface.setSignalStrengthPercent(Integer.valueOf(str));
				}
				catch (NumberFormatException e) {
					logger.warn("Error while parsing networkStatus xml. " +
							"SignalStrength is not a number. signalStrenght="+str, e);
				}
			}
		}
	}

	public NetworkStatus getNetworkStatus() { return networkStatus; }

}
