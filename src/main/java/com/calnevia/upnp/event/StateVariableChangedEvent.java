/*
 * Event carrying changed state variables as a name-to-value map, with lookups and a readable dump.
 */
package com.calnevia.upnp.event;

import java.util.Map;

public class StateVariableChangedEvent implements UPnPEvent {

	/**
	 * Holds the caller's map itself rather than a copy, so later changes to it show here; a null
	 * map makes the lookups and toString throw.
	 */
	Map<String, String> vars;
	
	public StateVariableChangedEvent(Map<String, String> props) {
		this.vars = props;
	}
	
	public boolean containsStateVariable(String varName) {
		return vars.containsKey(varName);
	}
	
	public String getStateVariable(String varName) {
			return vars.get(varName);
	}
	
	public Map<String, String> getAllStateVariables() {
		return vars;
	}

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("StateVariableChangedEvent (");
        boolean isFirst = true;
        for (String key : vars.keySet()) {
            if(!isFirst)
                sb.append(", ");
            else
                isFirst = false;
            // For example {Volume=30, Mute=0} prints as StateVariableChangedEvent (Volume=30,
            // Mute=0), in the map's iteration order.
            sb.append(key).append("=").append(vars.get(key));
        }
        sb.append(")");
        return sb.toString();
    }
}
