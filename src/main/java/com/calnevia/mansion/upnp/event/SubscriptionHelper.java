/*
 * Base for service-specific helpers: it holds one service and, on each subscribe call, registers a
 * new listener with the SubscriptionManager singleton. Incoming events are logged at debug level,
 * and anything other than a state-variable change is ignored. For each requested name present in
 * the event, the value is passed to the VariableChangeListener. Subclasses wrap this with typed
 * callbacks.
 */
package com.calnevia.mansion.upnp.event;

import com.calnevia.upnp.event.StateVariableChangedEvent;
import com.calnevia.upnp.event.SubscriptionManager;
import com.calnevia.upnp.event.UPnPEvent;
import com.calnevia.upnp.event.UPnPEventListener;
import com.calnevia.upnp.service.AbstractService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for extending to provide UPnP subscription helper for some concrete service.
 */
public class SubscriptionHelper<S extends AbstractService> {
    private final static Logger logger = LoggerFactory.getLogger(SubscriptionHelper.class);

    /**
     * Listener on variable changes of subscribed service
     */
    public static interface VariableChangeListener {
        void onVariableChanged(String variableName, String variableValue);
    }

    S upnpService;

    public SubscriptionHelper(S upnpService) {
        this.upnpService = upnpService;
    }


    /**
     * With no variable names given, the loop below never runs, so the listener is never called.
     */
    public void subscribe(final VariableChangeListener variableChangeListener,String... filteredVariablesNames) {
        SubscriptionManager.getInstance().subscribe(upnpService, new UPnPEventListener() {
            @Override
            public void eventOccurred(UPnPEvent event) {
                logger.debug("Event from {}:\n{}", upnpService.getService().getServiceId(), event.toString());
                if (!(event instanceof StateVariableChangedEvent)) {
                    return;
                }
                if (variableChangeListener != null) {
                    StateVariableChangedEvent stateVariableChangedEvent = (StateVariableChangedEvent) event;
                    // Names are checked in the order they were passed, so an event carrying
                    // several of them produces one callback per name, in that order.
                    for (String variableName : filteredVariablesNames) {
                        if (stateVariableChangedEvent.containsStateVariable(variableName)) {
                            String variableValue = stateVariableChangedEvent.getStateVariable(variableName);
                            variableChangeListener.onVariableChanged(variableName, variableValue);
                        }
                    }
                }
            }
        });
    }
}
