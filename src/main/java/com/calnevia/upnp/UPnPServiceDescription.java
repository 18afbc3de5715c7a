/*
 * Holds a parsed service description: its spec version, state variables and actions. Name lookups
 * scan the list linearly, ignore case, and return the first match, or null if none matches.
 */
package com.calnevia.upnp;

import java.util.ArrayList;
import java.util.List;

/**
 * UPnP service description
 *
 */
public class UPnPServiceDescription {

    UPnPSpecVersion specVersion;
    /**
     * Both lists start empty, so lookups and toString work before any setter is called; getters
     * return these live lists, and setters replace the reference without copying.
     */
    List<UPnPStateVariable> serviceVariableList = new ArrayList<UPnPStateVariable>();
    List<UPnPAction> actionList = new ArrayList<UPnPAction>();

    public UPnPSpecVersion getSpecVersion() {
        return specVersion;
    }

    public void setSpecVersion(UPnPSpecVersion specVersion) {
        this.specVersion = specVersion;
    }

    public List<UPnPStateVariable> getServiceVariableList() {
        return serviceVariableList;
    }

    public void setServiceVariableList(List<UPnPStateVariable> serviceVariableList) {
        this.serviceVariableList = serviceVariableList;
    }

    public UPnPStateVariable getUPnPStateVariableForName(String name) {

        for (UPnPStateVariable usv : serviceVariableList) {
            // Case is ignored, so asking for "volume" finds a variable named "Volume"; when two
            // names match, the earlier list entry wins.
            if (usv.getName().equalsIgnoreCase(name)) {
                return usv;
            }
        }

        return null;
    }

    public List<UPnPAction> getActionList() {
        return actionList;
    }

    public void setActionList(List<UPnPAction> actionList) {
        this.actionList = actionList;
    }

    public UPnPAction getUPnPActionForName(String name) {

        for (UPnPAction action : actionList) {
            if (action.getName().equalsIgnoreCase(name)) {
                return action;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return String.format("UPnPServiceDescription{specVersion=%s, serviceVariableList=%s, actionList=%s}", specVersion, serviceVariableList, actionList);
    }
}
