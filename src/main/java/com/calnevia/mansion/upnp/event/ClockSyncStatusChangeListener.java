package com.calnevia.mansion.upnp.event;

/**
 * Listener for clock status changes
 */
public interface ClockSyncStatusChangeListener {
    /**
     * Called only with a non-null status parsed from the event value.
     */
    void onClockSyncStatusChange(ClockSyncStatus clockSyncStatus);
}
