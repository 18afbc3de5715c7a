/*
 * Reads the firmware version string from a UPnP device's extended description and splits it into a
 * software version and a build number, both fixed at construction. Each part is null when the
 * device has no extended description or no firmware version.
 */
package com.galravex.nemo.services.mansion;

import com.calnevia.mansion.upnp.PureDeviceExtendedDescription;
import com.calnevia.upnp.UPnPDevice;

public class PureStreamDeviceSoftwareVersionInfo {
    final String softwareVersion;
    final String buildNumber;

    public PureStreamDeviceSoftwareVersionInfo(final UPnPDevice upnpDevice) {
        final String firmwareVersion = getUPnPDeviceFirmwareVersion(upnpDevice);

        softwareVersion = parseSoftwareVersion(firmwareVersion);
        buildNumber = parseBuildNumber(firmwareVersion);
    }

    public String getSoftwareVersion() {
        return this.softwareVersion;
    }

    public String getBuildNumber() {
        return this.buildNumber;
    }

    private static String getUPnPDeviceFirmwareVersion(UPnPDevice upnpDevice) {
        final PureDeviceExtendedDescription pureDeviceExtendedDescription = (PureDeviceExtendedDescription) upnpDevice.getExtensionProperty("PureDeviceExtendedDeviceDescription");
        return ((pureDeviceExtendedDescription != null) ? pureDeviceExtendedDescription.getFirmwareVersion() : null);
    }

    /**
     * Takes the text before the first space and drops a leading lowercase v; for example "v1.2.3
     * (456)" gives "1.2.3".
     */
    private static String parseSoftwareVersion(String firmwareVersion) {
        String fwVersion;
        if (firmwareVersion == null) {
            fwVersion = null;
        } else {
            fwVersion = getSubstringBeforeSpace(firmwareVersion);
            if(fwVersion.startsWith("v")) {
                fwVersion = fwVersion.substring(1);
            }
        }
        return fwVersion;
    }

    private static String getSubstringBeforeSpace(String text) {
        int spaceIndex = text.indexOf(" ");
        return spaceIndex >= 0 ? text.substring(0, spaceIndex) : text;
    }

    /**
     * Returns the text between the first '(' and the first ')'. A missing '(' starts at index 0
     * and a missing ')' ends at the string's end, so "v1.2.3 (456)" gives "456" and a string with
     * no parentheses comes back whole.
     */
    private static String parseBuildNumber(String firmwareVersion) {
        String result;
        if (firmwareVersion == null) {
            result = null;
        } else {
            int openParIndex = firmwareVersion.indexOf("(");
            openParIndex = openParIndex < 0 ? -1 : openParIndex;
            int closeParIndex = firmwareVersion.indexOf(")");
            closeParIndex = closeParIndex < 0 ? firmwareVersion.length() : closeParIndex;
            result = firmwareVersion.substring(openParIndex + 1, closeParIndex);
        }
        return result;
    }
}
