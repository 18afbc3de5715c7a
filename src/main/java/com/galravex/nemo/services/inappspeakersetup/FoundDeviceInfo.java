/*
 * Plain mutable holder pairing a device picture URL with a last connection status; either field
 * stays null when its lookup fails, and toString prints both.
 */
package com.galravex.nemo.services.inappspeakersetup;

import com.galravex.nemo.services.inappspeakersetup.response.LastConnectStatus;

public class FoundDeviceInfo {
    public String devicePictureURL;
    public LastConnectStatus lastConnectStatus;

    @Override
    public String toString() {
        return "{" +
                "devicePictureURL='" + devicePictureURL + '\'' +
                ", lastConnectStatus=" + lastConnectStatus +
                '}';
    }
}
