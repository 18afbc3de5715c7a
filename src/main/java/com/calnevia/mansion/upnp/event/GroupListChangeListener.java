/*
 * Callback that receives the group list parsed from a Groups state-variable event.
 */
package com.calnevia.mansion.upnp.event;

import com.calnevia.mansion.upnp.SpeakerManagement1;

import java.util.List;

/**
 * Listener for group list changes
 */
public interface GroupListChangeListener {
    void onGroupListChanged(List<SpeakerManagement1.Group> groupList);
}
