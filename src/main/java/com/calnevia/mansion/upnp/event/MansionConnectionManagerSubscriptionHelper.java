/*
 * Turns connection-manager state-variable events into typed callbacks. Each subscribe method
 * registers its own subscription through the base class, filtered to a single variable. Clock-sync
 * status values are parsed by ClockSyncStatusXmlUtil and dropped when parsing yields null, while
 * connection-id values are passed through as raw strings. The name check inside each listener
 * repeats the filter the base class already applies.
 */
package com.calnevia.mansion.upnp.event;

import com.calnevia.mansion.upnp.MansionConnectionManager1;
import com.calnevia.mansion.upnp.event.xml.ClockSyncStatusXmlUtil;

/**
 * UPnP Connection Manager service subscription helper.
 */
public class MansionConnectionManagerSubscriptionHelper extends SubscriptionHelper<MansionConnectionManager1> {
    private static final String CLOCK_SYNC_STATUS_VARIABLE = "X_PURE.COM_ClockSyncStatus";
    private static final String CONNECTION_ID_VARIABLE = "CurrentConnectionIDs";

    public MansionConnectionManagerSubscriptionHelper(MansionConnectionManager1 mansionConnectionManagerService) {
        super(mansionConnectionManagerService);
    }

    public void subscribeForClockSyncStatusChanges(final ClockSyncStatusChangeListener clockSyncStatusChangeListener) {
        super.subscribe(new VariableChangeListener() {
            @Override
            public void onVariableChanged(String variableName, String variableValue) {
                if (variableName.equals(CLOCK_SYNC_STATUS_VARIABLE)) {
                    ClockSyncStatus clockSyncStatus = ClockSyncStatusXmlUtil.getClockSyncStatus(variableValue);
                    // Null parse results are skipped, so the clock-sync callback is never called
                    // with null.
                    if (clockSyncStatus != null) {
                        clockSyncStatusChangeListener.onClockSyncStatusChange(clockSyncStatus);
                    }
                }
            }
        }, CLOCK_SYNC_STATUS_VARIABLE);
    }

    public void subscribeForConnectionIDChanges(final ConnectionIDChangeListener connectionIDChangeListener){
        super.subscribe(new VariableChangeListener() {
            @Override
            public void onVariableChanged(String variableName, String variableValue) {
                if (CONNECTION_ID_VARIABLE.equals(variableName)) {
                    // The value is forwarded unparsed, exactly as the event carried it.
                    connectionIDChangeListener.onConnectionIDChanged(variableValue);
                }
            }
        }, CONNECTION_ID_VARIABLE);
    }

}
