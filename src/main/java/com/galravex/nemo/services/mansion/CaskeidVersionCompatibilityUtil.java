package com.galravex.nemo.services.mansion;

import com.calnevia.mansion.upnp.PureDeviceExtendedDescription;
import com.calnevia.upnp.UPnPDevice;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract with only static members, so it is never instantiated.
 */
public abstract class CaskeidVersionCompatibilityUtil {

	private final static Logger logger = LoggerFactory.getLogger(CaskeidVersionCompatibilityUtil.class);

	/**
	 * Under isInRequiredVersion this accepts any 1.x device with x of at least 1, regardless of
	 * patch.
	 */
	private static final CaskeidApiVersion REQUIRED_CASKEID_API_VERSION = new CaskeidApiVersion(1, 1, 0);
	private static final String CASKEID_FEATURE_NAME = "com.galravex.caskeid";

	/**
	 * Checks if UPnP device is compatible with this application, based on the
	 * version of its caskeid feature.
	 *
	 * @param uPnPDevice the device to check
	 * @return true if device is compatible with the app
	 */
	public static boolean isDeviceCompatibleWithApp(UPnPDevice uPnPDevice) {
		// Throws explicitly, unlike findCaskeidFeature, which returns null for a null device.
		if (uPnPDevice == null) {
			throw new NullPointerException("uPnPDevice is null");
		}

		boolean isCompatible = false;
		PureDeviceExtendedDescription.Feature caskeidFeature;

		caskeidFeature = findCaskeidFeature(uPnPDevice);
		if (caskeidFeature == null) {
			// device has not caskeid feature
			logger.debug("isDeviceCompatibleWithApp(): Device has not caskeid feature -> not compatible");
			isCompatible = false;

		} else { // caskeid feature present
			logger.debug("isDeviceCompatibleWithApp(): Caskeid feature = {}", caskeidFeature);
			String featureVersionString = caskeidFeature.getVersion();
			// A null version string becomes 0.0.0 and is therefore reported as incompatible.
			CaskeidApiVersion caskeidVersion = CaskeidApiVersion.fromString(featureVersionString);
			logger.debug("Caskeid API version: {}", caskeidVersion);
			isCompatible = CaskeidApiVersion.isInRequiredVersion(REQUIRED_CASKEID_API_VERSION, caskeidVersion);
			logger.debug("IsDeviceCompatibleWithApp? result=" + isCompatible);
		}
		return isCompatible;
	}


	private static PureDeviceExtendedDescription.Feature findCaskeidFeature(UPnPDevice device) {
		if (device == null) {
			return null;
		} else {
			// The cast throws ClassCastException if another type is stored under this key.
			PureDeviceExtendedDescription extensionProperty = (PureDeviceExtendedDescription) device.getExtensionProperty("PureDeviceExtendedDeviceDescription");

			// Get feature list
			List<PureDeviceExtendedDescription.Feature> caskeidFeatureList = null;
			if (extensionProperty != null) {
				caskeidFeatureList = extensionProperty.getFeatureList();
			}

			// If there is no feature list -> no feature
			if (caskeidFeatureList == null || caskeidFeatureList.isEmpty()) {
				return null;
			}

			// Find caskeid feature
			for (PureDeviceExtendedDescription.Feature feature : caskeidFeatureList) {
				// The name match ignores case and the first match wins. Calling equalsIgnoreCase
				// on the constant tolerates features with a null name.
				if (CASKEID_FEATURE_NAME.equalsIgnoreCase(feature.getName())) {
					return feature;
				}
			}

			return null;
		}
	}

}
