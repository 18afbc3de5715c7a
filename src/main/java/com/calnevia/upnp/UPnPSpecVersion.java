/*
 * Holds a major and a minor number, both 0 until set, and prints them as one version string.
 */
package com.calnevia.upnp;

/**
 * The specVersion of a service description.
 */
public class UPnPSpecVersion {

    int majorVersion;
    int minorVersion;

    public void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    @Override
    public String toString() {
        // Major 1 and minor 0 give "1.0".
        return majorVersion + "." + minorVersion;
    }
}
