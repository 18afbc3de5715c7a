/*
 * Holds a major.minor.patch version parsed from a dotted string and decides whether a version
 * meets a required one.
 */
package com.galravex.nemo.services.mansion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaskeidApiVersion {

	private final static Logger logger = LoggerFactory.getLogger(CaskeidApiVersion.class);

	private final int major;
	private final int minor;
	private final int patch;

	public CaskeidApiVersion(int major, int minor, int patch) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}


	/**
	 * Creates CaskeidApiVersion object from version string
	 * @param versionString The version string, e.g. "2.0.0"
	 * @return A new CaskeidApiVersion object
	 */
	public static CaskeidApiVersion fromString(String versionString) {
		// A null string yields 0.0.0.
		if (versionString == null) {
			return new CaskeidApiVersion(0, 0, 0);
		} else {
			// Example: "1.2" gives major 1, minor 2 and patch 0, since the third part is missing;
			// a non-numeric part such as "x" is logged and read as 0.
			String[] numbers = versionString.split("\\.");
			int major = getNthNumber(numbers, 0);
			int minor = getNthNumber(numbers, 1);
			int patch = getNthNumber(numbers, 2);
			return new CaskeidApiVersion(major, minor, patch);
		}
	}

	/**
	 * Checks if its version meets the required version.
	 */
	public static boolean isInRequiredVersion(CaskeidApiVersion requiredVersion, CaskeidApiVersion version) {
		boolean isInVersion;

		// Only major and minor decide: major must match exactly, minor may be equal or higher, and
		// patch is ignored. With 1.1.0 required, 1.3.0 and 1.1.5 pass, while 1.0.9 and 2.0.0 fail.
		boolean isMajorInVersion = (version.major == requiredVersion.major);
		boolean ismMinorInVersion = (version.minor >= requiredVersion.minor);
		isInVersion = isMajorInVersion && ismMinorInVersion;

		return isInVersion;
	}

	@Override
	public String toString() {
		return "CaskeidApiVersion{" +
				"major=" + major +
				", minor=" + minor +
				", patch=" + patch +
				'}';
	}


	private static int getNthNumber(String[] tab, int nth) {
		int result = 0;
		if (tab != null && nth < tab.length) {
			result = parseIntOrZero(tab[nth]);
		}
		return result;
	}

	private static int parseIntOrZero(String s) {
		int result = 0;
		try {
			result = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			logger.warn("String {} is not a number. Assume 0.", s);
			result = 0;
		}
		return result;
	}
}
