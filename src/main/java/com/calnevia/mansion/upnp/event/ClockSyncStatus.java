/*
 * Mutable holder for one clock-sync status report, built with the no-arg constructor and then
 * filled through setters with the sync protocol, master clock id, required accuracy and whether
 * the device is within it. Until those setters are called, requiredAccuracy is 0, withinAccuracy
 * is false, and the protocol and clock id are null. MansionConnectionManagerSubscriptionHelper
 * passes instances produced by ClockSyncStatusXmlUtil on to listeners.
 */
package com.calnevia.mansion.upnp.event;

import com.calnevia.mansion.upnp.SyncProtocol;

/**
 * Data type describing the status of the network time synchronisation for a device.
 */
public class ClockSyncStatus {
    long requiredAccuracy;
    String masterClockId;
    SyncProtocol syncProtocol;
    boolean withinAccuracy;

    public ClockSyncStatus() {
        requiredAccuracy = 0;
        withinAccuracy = false;
    }

    public SyncProtocol getSyncProtocol() {
        return syncProtocol;
    }

    public String getMasterClockId() {
        return masterClockId;
    }

    public long getRequiredAccuracy() {
        return requiredAccuracy;
    }

    public boolean isWithinAccuracy() {
        return withinAccuracy;
    }

    public void setSyncProtocol(SyncProtocol syncProtocol) {
        this.syncProtocol = syncProtocol;
    }

    public void setMasterClockId(String masterClockId) {
        this.masterClockId = masterClockId;
    }

    public void setRequiredAccuracy(long requiredAccuracy) {
        this.requiredAccuracy = requiredAccuracy;
    }

    public void setWithinAccuracy(boolean withinAccuracy) {
        this.withinAccuracy = withinAccuracy;
    }

    @Override
    public String toString() {
        // Fields that are still unset print as null, so a partly filled status is visible in logs.
        final StringBuilder sb = new StringBuilder("ClockSyncStatus{");
        sb.append("syncProtocol=").append(syncProtocol);
        sb.append(", masterClockId='").append(masterClockId).append('\'');
        sb.append(", requiredAccuracy=").append(requiredAccuracy);
        sb.append(", withinAccuracy=").append(withinAccuracy);
        sb.append('}');
        return sb.toString();
    }
}
