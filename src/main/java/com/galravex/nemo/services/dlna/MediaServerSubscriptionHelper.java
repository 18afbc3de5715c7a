/*
 * Subscribes to a UPnP ContentDirectory service's events and turns changes of SystemUpdateID or
 * ContainerUpdateIDs into callbacks on an UpdateIdChangeListener.
 * subscribeForSystemOrContainerUpdateIdChanges picks exactly one of the two subscriptions:
 * ContainerUpdateIDs when the service description declares it as evented, else SystemUpdateID.
 * Each listener ignores other variable names and null or empty values.
 */
package com.galravex.nemo.services.dlna;

import com.calnevia.mansion.upnp.event.SubscriptionHelper;
import com.calnevia.upnp.UPnPStateVariable;
import com.calnevia.upnp.service.ContentDirectory1;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaServerSubscriptionHelper extends SubscriptionHelper<ContentDirectory1> {

	
	private static final String CONTAINER_UPDATE_IDS_VARIABLE = "ContainerUpdateIDs";
	private static final String SYSTEM_UPDATE_ID_VARIABLE = "SystemUpdateID";
	
	private static final Logger logger = LoggerFactory.getLogger(MediaServerSubscriptionHelper.class);

	/**
	 * Kept here to read the service description, which isContainerUpdateIDsSupported needs.
	 */
	private ContentDirectory1 contentDirectory1;

	public MediaServerSubscriptionHelper(ContentDirectory1 upnpService) {
		super(upnpService);
		contentDirectory1 = upnpService;
	}
	public void subscribeForSystemUpdateIdChanges(final UpdateIdChangeListener updateIdChangeListener) {
		super.subscribe(new VariableChangeListener() {
			
			@Override
			public void onVariableChanged(String variableName, String variableValue) {
				if (variableName.equals(SYSTEM_UPDATE_ID_VARIABLE)
						&& variableValue != null
						&& !variableValue.isEmpty()) {
					
					long updateId;
					try {
						// For example "42" becomes 42; a value that is not numeric is dropped
						// without calling the listener.
						updateId = Long.parseLong(variableValue);
					} catch (NumberFormatException e) {
						return;
					}
					
					updateIdChangeListener.onSystemUpdateIdChanged(updateId);
				}
			}
		}, SYSTEM_UPDATE_ID_VARIABLE);
	}
	
	public void subscribeForContainerUpdateIdsChanges(final UpdateIdChangeListener updateIdChangeListener) {
		super.subscribe(new VariableChangeListener() {
			@Override
			public void onVariableChanged(String variableName, String variableValue) {
				if (variableName.equals(CONTAINER_UPDATE_IDS_VARIABLE)
						&& variableValue != null
						&& !variableValue.isEmpty()) {
					
					// Passed on as the raw string; in UPnP it is a comma-separated list of
					// container ID and update ID pairs.
					updateIdChangeListener.onContainerUpdateIdsChanged(variableValue);
					
				}
			}
		}, CONTAINER_UPDATE_IDS_VARIABLE);
	}
	
	public void subscribeForSystemOrContainerUpdateIdChanges(UpdateIdChangeListener updateIdChangeListener) {
		logger.debug("subscribeForSystemOrContainerUpdateIdChanges");
		
		// Only one subscription is made per call, so the listener gets either container-level or
		// system-level changes.
		if (isContainerUpdateIDsSupported()) {
			subscribeForContainerUpdateIdsChanges(updateIdChangeListener);
		} else {
			subscribeForSystemUpdateIdChanges(updateIdChangeListener);
		}	
	}
	
	private boolean isContainerUpdateIDsSupported() {
		// Makes sure the description has been fetched before its variable list is read.
		contentDirectory1.fetchIfNeededAndReturnUPnPServiceDescription();
		List<UPnPStateVariable> upnpStateVariables = contentDirectory1.getUPnPServiceDescription().getServiceVariableList();
		
		for (UPnPStateVariable stateVariable : upnpStateVariables) {
			// Declaring the variable is not enough; it must also be marked as sending events.
			if (CONTAINER_UPDATE_IDS_VARIABLE.equals(stateVariable.getName())
					&& stateVariable.isSendEvents()) {
				return true;
			}
		}
		
		return false;
	}

}
