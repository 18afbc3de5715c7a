package com.calnevia.upnp.event;

import com.calnevia.upnp.event.xml.LastChangeHandler;
import com.calnevia.utils.xml.XMLParser;

import java.io.StringReader;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * <p>
 * Model class for LastChange events.<br>
 * <p>
 * A LastChange allows to observe state variables whose change is very
 * frequent. In order to use it, use the method {@link #getLastChangeMap()} to
 * obtain the complete LastChange data.
 * </p>
 * <p>
 * A LastChange event is represented by a map where key is the "InstanceID".
 * Each InstanceID maps to a list of LastChangeVariable.
 * </p>
 * <p>
 * Furthermore, as normally the LastChange event is for instance 0, there is a
 * shortcut to access directly to all the LastChangeVariable contained for
 * instance 0, with the method {@link #getDefaultLastChangeInstance()}.
 * </p>
 * 
 */
public class LastChangedEvent implements UPnPEvent {

	/** Logger for the class. */
	private static final Logger logger = LoggerFactory.getLogger(LastChangedEvent.class);

	/**
	 * Default instance id.
	 */
	static final String DEFAULT_INSTANCE_ID = "0";

	/**
	 * Handler for the LastChange.
	 */
	final LastChangeHandler lch = new LastChangeHandler();

	/**
	 * Parse errors are logged and swallowed, so a malformed payload still yields an event; the
	 * getters then return whatever the handler collected before the error.
	 */
	public LastChangedEvent(String content) {
		try {
			XMLParser.parse(lch, new StringReader(content));
		} catch (Exception e) {
			logger.error("Unable to process LastChange event - ", e);
		}
	}

	/**
	 * Get the complete LastChange data.<br>
	 * A LastChange event is represented by a map where key is the "InstanceID".
	 * Each InstanceID maps to a list of LastChangeVariable.
	 * 
	 * @return the complete LastChange data
	 */
	public Map<String, List<LastChangeVariable>> getLastChangeMap() {
		return lch.getLastChangeMap();
	}

	/**
	 * Get the LastChange for a particular instance.
	 * 
	 * @param instanceId
	 *            ID of the instance to get
	 * 
	 * @return the list of LastChangeVariable contained in the specified
	 *         instance
	 */
	public List<LastChangeVariable> getLastChangeInstance(String instanceId) {
		// The handler owns the parsed data and does the lookup.
		return lch.getLastChangeInstance(instanceId);
	}

	/**
	 * Shortcut for the {@link #getLastChangeInstance(String)} method when
	 * instance is the default, i.e. {@link #DEFAULT_INSTANCE_ID}.
	 * 
	 * @return the list of LastChangeVariable contained in the default
	 *         LastChange instance
	 */
	public List<LastChangeVariable> getDefaultLastChangeInstance() {
		// Instance "0" is the usual target of LastChange events.
		return getLastChangeInstance(DEFAULT_INSTANCE_ID);
	}

	@Override
	public String toString() {
		// Builds e.g. LastChangedEvent (0=(Volume=40, Mute=0)); instance order follows the map's
		// key iteration.
		StringBuilder sb = new StringBuilder();
		sb.append("LastChangedEvent (");
		// isFirst puts ", " only between entries, never before the first one.
		boolean isFirst = true;
		for (String instance : getLastChangeMap().keySet()) {
			if(!isFirst)
				sb.append(", ");
			else
				isFirst = false;
			sb.append(instance).append("=");
			appendLastChangeVariables(sb, getLastChangeMap().get(instance));
		}
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Renders one instance's variables as (Volume=40, Mute=0); an empty list gives ().
	 */
	private void appendLastChangeVariables(StringBuilder sb, List<LastChangeVariable> lastChangeVariables){
		sb.append("(");
		boolean isFirst = true;
		for (LastChangeVariable variable : lastChangeVariables) {
			if(!isFirst)
				sb.append(", ");
			else
				isFirst = false;
			sb.append(variable.toString());
		}
		sb.append(")");
	}

}
