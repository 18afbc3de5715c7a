package com.calnevia.mansion.upnp;

import java.util.ArrayList;
import java.util.List;

/**
 * The X_PureDevice part of a Pure speaker's device description, stored on the UPnPDevice as the
 * extension property "PureDeviceExtendedDeviceDescription".
 */
public class PureDeviceExtendedDescription {

	/**
	 * E.g. "v1.2.3 (456)"; null when the description has none.
	 */
	String firmwareVersion;
	/**
	 * getFeatureList returns this list itself; the description handler adds to it.
	 */
	final List<Feature> featureList = new ArrayList<Feature>();

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public List<Feature> getFeatureList() {
		return featureList;
	}

	/**
	 * A named, versioned feature of the speaker, e.g. the caskeid API.
	 */
	public static class Feature {

		String name;
		String version;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		@Override
		public String toString() {
			return "Feature{name='" + name + "', version='" + version + "'}";
		}
	}
}
