/*
 * Extends the generic device-description parser to collect a vendor extension block while parsing.
 * startElement and endElement set and clear one boolean per recognised tag, text() copies
 * character data into the description object or the current feature according to those flags, and
 * every other tag goes to the superclass. When the extension element closes, the finished
 * description is attached to the device as an extension property. Events must arrive in document
 * order, because firmwareVersion and feature content write into the description created when the
 * extension element opens.
 */
package com.calnevia.mansion.upnp.xml;

import com.calnevia.mansion.upnp.PureDeviceExtendedDescription;
import com.calnevia.ssdp.Device;
import com.calnevia.upnp.xml.UPnPDeviceDescriptionHandler;

import java.util.Hashtable;

/**
 * Custom device properties for Pure-Devices
 *
 */
public class UPnPPureDeviceDescriptionHandler extends UPnPDeviceDescriptionHandler {

	static final String X_PURE_DEVICE_TAG = "X_PureDevice";
	static final String FIRMWARE_VERSION_TAG = "firmwareVersion";
	static final String FEATURES_TAG = "features";
	static final String FEATURE_TAG = "feature";
	static final String NAME_TAG = "name";
	static final String VERSION_TAG = "version";

	/**
	 * Description under construction; it is null before the extension element opens and after it
	 * closes.
	 */
	PureDeviceExtendedDescription pureDeviceExtendedDescription = null;
	boolean isFirmwareVersionTagOpened = false;
	boolean isFeaturesTagOpened = false;
	boolean isFeatureTagOpened = false;
	boolean isNameTagOpened = false;
	boolean isVersionTagOpened = false;
	/**
	 * Feature being filled; it exists only between a feature start tag and its end tag.
	 */
	private PureDeviceExtendedDescription.Feature feature;

	/**
	 * The constructor
	 * @param device
	 */
	public UPnPPureDeviceDescriptionHandler(Device device) {
		super(device);
	}

	/* (non-Javadoc)
	 * @see com.calnevia.upnp.xml.UPnPDeviceDescriptionHandler#startElement(java.lang.String, java.util.Hashtable)
	 */
	public void startElement(String name, Hashtable<String, String> attrs) throws Exception {
		// Tag names match ignoring case, and a matched tag is handled only here, never forwarded
		// to the superclass, wherever it appears in the document.
		if(name.equalsIgnoreCase(X_PURE_DEVICE_TAG)) {
			this.pureDeviceExtendedDescription = new PureDeviceExtendedDescription();
		} else if(name.equalsIgnoreCase(FIRMWARE_VERSION_TAG)) {
			isFirmwareVersionTagOpened = true;
		} else if(name.equalsIgnoreCase(FEATURES_TAG)) {
			isFeaturesTagOpened = true;
		} else if(name.equalsIgnoreCase(FEATURE_TAG)) {
			isFeatureTagOpened = true;
			// A new feature is created for each feature element, so values from one feature never
			// carry into the next.
			this.feature = new PureDeviceExtendedDescription.Feature();
		} else if(name.equalsIgnoreCase(NAME_TAG)) {
			isNameTagOpened = true;
		} else if(name.equalsIgnoreCase(VERSION_TAG)) {
			isVersionTagOpened = true;
		}
		else {
			super.startElement(name,attrs);
		}
	}


	/* (non-Javadoc)
	 * @see com.calnevia.upnp.xml.UPnPDeviceDescriptionHandler#endElement(java.lang.String)
	 */
	public void endElement(String name) throws Exception {
		if(name.equalsIgnoreCase(X_PURE_DEVICE_TAG)) {
			// The description is stored under this fixed key, and the reference is then cleared so
			// a later extension block starts fresh.
			super.getUPnPDevice().setExtensionProperty("PureDeviceExtendedDeviceDescription",this.pureDeviceExtendedDescription);
			this.pureDeviceExtendedDescription = null;
		} else if(name.equalsIgnoreCase(FIRMWARE_VERSION_TAG)) {
			isFirmwareVersionTagOpened = false;
		} else if(name.equalsIgnoreCase(FEATURES_TAG)) {
			isFeaturesTagOpened = false;
		} else if(name.equalsIgnoreCase(FEATURE_TAG)) {
			isFeatureTagOpened = false;
			// The description must exist here, so a feature element only works inside the
			// extension element.
			this.pureDeviceExtendedDescription.getFeatureList().add(feature);
			feature=null;
		} else if(name.equalsIgnoreCase(NAME_TAG)) {
			isNameTagOpened = false;
		} else if(name.equalsIgnoreCase(VERSION_TAG)) {
			isVersionTagOpened = false;
		}  
		else {
			super.endElement(name);
		}
	}

	/* (non-Javadoc)
	 * @see com.calnevia.upnp.xml.UPnPDeviceDescriptionHandler#text(java.lang.String)
	 */
	public void text(String text) throws Exception {
		if(isFirmwareVersionTagOpened) {
			this.pureDeviceExtendedDescription.setFirmwareVersion(text);
		}
		// Name and version text is used only inside a feature; if both flags were set, name would
		// take precedence.
		if(this.isFeatureTagOpened) {
			if(this.isNameTagOpened) {
				this.feature.setName(text);
			} else if(this.isVersionTagOpened) {
				this.feature.setVersion(text);
			}
		}
		// Text is always forwarded as well, so the superclass still sees the content of the tags
		// handled here.
		super.text(text);
	}

}
