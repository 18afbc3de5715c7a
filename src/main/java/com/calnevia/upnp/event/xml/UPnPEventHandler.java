/*
 * Turns the property elements of a UPnP event message into a name-to-text map as a parser calls
 * these methods. Inside an e:property element, each started child's name becomes the current
 * property. When the end tag with that exact name arrives, the last text reported is stored under
 * it and both fields are reset.
 */
package com.calnevia.upnp.event.xml;

import com.calnevia.utils.xml.DocHandler;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * XML Handler for standard UPnP event message.
 * <p/>
 * Resulting event properties may be read via the 'getEventProperties' method.
 */
public class UPnPEventHandler implements DocHandler {

    static final String EVENT_PROPERTY = "e:property";

    String currentText;
    String currentProperty;

    final HashMap<String, String> propertyMap = new HashMap<String, String>();

    public Map<String, String> getEventProperties() {
        return propertyMap;
    }

    boolean inVar = false;

    public void startElement(final String name, final Hashtable<String, String> atts) throws Exception {

        if (name.equalsIgnoreCase(EVENT_PROPERTY)) {
            // inVar stays true until e:property ends, so a nested child replaces currentProperty
            // with its own name.
            inVar = true;
        } else {
            if (inVar) {
                currentProperty = name;
            }
        }
    }

    public void endElement(final String name) throws Exception {

        if (name.equalsIgnoreCase(EVENT_PROPERTY)) {
            inVar = false;
        } else {
            // Unlike the property tag, this match is case-sensitive. A repeated property name
            // overwrites the earlier value, and a property with no text() since the last store is
            // stored as null.
            if (name.equals(currentProperty)) {
                propertyMap.put(currentProperty, currentText);
                currentProperty = null;
                currentText = null;
            }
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
