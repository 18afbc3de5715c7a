/*
 * Holds one state variable's name, data type, event flag and allowed values. The values are added
 * to the list that getAllowedValueList returns, and toString prints all four fields.
 */
package com.calnevia.upnp;

import java.util.ArrayList;
import java.util.List;

/**
 * A stateVariable of a service description.
 */
public class UPnPStateVariable {

    String name;
    String dataType;
    /**
     * False until setSendEvents is called.
     */
    boolean sendEvents;
    /**
     * getAllowedValueList returns this list itself; the parser adds to it.
     */
    final List<String> allowedValueList = new ArrayList<String>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public boolean isSendEvents() {
        return sendEvents;
    }

    public void setSendEvents(boolean sendEvents) {
        this.sendEvents = sendEvents;
    }

    public List<String> getAllowedValueList() {
        return allowedValueList;
    }

    @Override
    public String toString() {
        // The %b format prints sendEvents as true or false, and the list prints its values in the
        // order they were added.
        return String.format("UPnPStateVariable{name=%s, dataType=%s, sendEvents=%b, allowedValueList=%s}", name, dataType, sendEvents, allowedValueList);
    }
}
