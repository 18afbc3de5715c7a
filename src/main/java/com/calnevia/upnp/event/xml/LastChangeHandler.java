/*
 * Collects LastChange variables grouped by instance id while a parser drives the DocHandler
 * callbacks. An InstanceID element with a val attribute sets the current instance. Each other
 * element started while an instance is set becomes a LastChangeVariable, built from its name and
 * attributes and appended to that instance's list. Ending an InstanceID element clears the
 * instance, so elements outside one are dropped. Results build up in one map, which both getters
 * read directly.
 */
package com.calnevia.upnp.event.xml;

import com.calnevia.upnp.event.LastChangeVariable;
import com.calnevia.utils.xml.DocHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * XML Handler class for the 'LastChange' event variable.
 * <p/>
 * Event instances may be read via the 'getLastChange' methods.
 */
public class LastChangeHandler implements DocHandler {

    static final String INSTANCE_ID_ELEMENT = "InstanceID";
    public static final String INSTANCE_ID_VAL_ATTRIBUTE = "val";

    String currentText;
    String currentInstance;

    /**
     * Keyed by the InstanceID val. Each list keeps elements in start order, and a val seen twice
     * appends to its existing list.
     */
    final HashMap<String, List<LastChangeVariable>> instanceMap = new HashMap<String, List<LastChangeVariable>>();

    public Map<String, List<LastChangeVariable>> getLastChangeMap() {
        return instanceMap;
    }

    public List<LastChangeVariable> getLastChangeInstance(final String instanceID) {
        // Returns null for an id with no recorded variables.
        return instanceMap.get(instanceID);
    }

    public void startElement(final String name, final Hashtable<String, String> atts) throws Exception {

        // Matching ignores case, so "instanceid" also counts.
        if (name.equalsIgnoreCase(INSTANCE_ID_ELEMENT)) {

            final String instance = atts.get(INSTANCE_ID_VAL_ATTRIBUTE);

            // An InstanceID without val leaves currentInstance as it was, which is null after a
            // closed InstanceID, so its children are skipped.
            if (instance != null) {
                currentInstance = instance;
            }
        } else {
            if (currentInstance != null) {

                LastChangeVariable lcv = new LastChangeVariable(name, atts);

                List<LastChangeVariable> list = instanceMap.get(currentInstance);
                if (list == null) {
                    list = new ArrayList<LastChangeVariable>();
                }

                list.add(lcv);

                // The put is needed to store a newly created list; putting back an existing list
                // changes nothing.
                instanceMap.put(currentInstance, list);
            }
        }
    }

    public void endElement(final String name) throws Exception {
        if (name.equalsIgnoreCase(INSTANCE_ID_ELEMENT)) {
            currentInstance = null;
        }
    }

    public void startDocument() throws Exception {
    }

    public void endDocument() throws Exception {
    }

    public void text(final String value) throws Exception {
        currentText = value;
    }
}
