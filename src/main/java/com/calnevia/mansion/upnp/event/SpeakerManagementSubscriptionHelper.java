/*
 * Offers two typed subscriptions on the speaker-management service, each registered separately
 * through the base class: Groups values are parsed into a Group list, and SessionID values are
 * forwarded as received.
 */
package com.calnevia.mansion.upnp.event;

import com.calnevia.mansion.upnp.SpeakerManagement1;
import com.calnevia.mansion.upnp.xml.GroupListValueUtil;

import java.util.List;

/**
 * UPnP Speaker Management service subscription helper.
 */
public class SpeakerManagementSubscriptionHelper extends SubscriptionHelper<SpeakerManagement1> {
    private static final String SESSION_ID_VARIABLE = "SessionID";
    private static final String GROUPS_VARIABLE = "Groups";

    public SpeakerManagementSubscriptionHelper(SpeakerManagement1 speakerManagementService) {
        super(speakerManagementService);
    }

    public void subscribeForGroupsChanges(final GroupListChangeListener groupListChangeListener) {
        super.subscribe(new VariableChangeListener() {
            @Override
            public void onVariableChanged(String variableName, String variableValue) {
                if (variableName.equals(GROUPS_VARIABLE)) {
                    // Null or empty Groups values are dropped, so listeners get no callback for
                    // them; any other value is parsed by GroupListValueUtil.
                    if (variableValue != null && !variableValue.isEmpty()) {
                        List<SpeakerManagement1.Group> groupList = GroupListValueUtil.createGroupList(variableValue);
                        groupListChangeListener.onGroupListChanged(groupList);
                    }
                }
            }
        }, GROUPS_VARIABLE);
    }

    public void subscribeForSessionIdChanges(final SessionIdChangeListener sessionIdChangeListener) {
        super.subscribe(new VariableChangeListener() {
            @Override
            public void onVariableChanged(String variableName, String variableValue) {
                // No name check is needed here, since this subscription is filtered to SessionID
                // alone.
                sessionIdChangeListener.onSessionIdChanged(variableValue);
            }
        }, SESSION_ID_VARIABLE);
    }

}
