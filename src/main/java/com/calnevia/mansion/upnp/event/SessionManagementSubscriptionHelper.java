/*
 * Subscribes a session-id listener to the session service's SessionID variable. Because the base
 * class filters the subscription to that one name, the listener forwards every value it receives
 * without checking the name.
 */
package com.calnevia.mansion.upnp.event;

import com.calnevia.mansion.upnp.SessionManagement1;

/**
 * UPnP Session Management service subscription helper.
 */
public class SessionManagementSubscriptionHelper extends SubscriptionHelper<SessionManagement1> {
    private static final String SESSION_ID_VARIABLE = "SessionID";

    public SessionManagementSubscriptionHelper(SessionManagement1 sessionManagementService) {
        super(sessionManagementService);
    }

    public void subscribe(final SessionIdChangeListener sessionIdChangeListener) {
        super.subscribe(new VariableChangeListener() {
            @Override
            public void onVariableChanged(String variableName, String variableValue) {
                sessionIdChangeListener.onSessionIdChanged(variableValue);
            }
        }, SESSION_ID_VARIABLE);
    }

}
