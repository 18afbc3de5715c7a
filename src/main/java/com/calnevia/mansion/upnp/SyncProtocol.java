/*
 * Maps the synchronization protocol codes used on the wire to constants; getForValue does an
 * exact, case-sensitive match and returns null for unknown or null input, e.g. "ntp" gives null.
 */
package com.calnevia.mansion.upnp;

/**
 * State variable with possible values of synchronization protocols
 */
public enum SyncProtocol {
    BeaconSync("BS"),
    NTP("NTP");

    String value;

    SyncProtocol(String value) {
        this.value = value;
    }

    public static SyncProtocol getForValue(String value) {
        for (SyncProtocol item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
    
	public String getValue() {
		return value;
	}
}
