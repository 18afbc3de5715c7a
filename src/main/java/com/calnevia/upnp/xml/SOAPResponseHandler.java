package com.calnevia.upnp.xml;

import com.calnevia.utils.xml.DocHandler;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Class for parsing SOAP response messages. The resulting/out arguments/parameters that are returned with a 
 * successful SOAP response are placed in the HashMap outArgs and can then be processed further as
 * appropriate by the caller. The caller is responsible for handling the data types of the parsed parameter values.
 * There is no UPnP service description parsing here.  
 */
public class SOAPResponseHandler implements DocHandler {

	// Tags
	static final String ENVELOPE_ELEMENT   = "s:Envelope";
	static final String BODY_ELEMENT       = "u:Body";
	
	HashMap<String, String> outArgs = new HashMap<String, String>();

	// Track our current state as we are parsing the XML document.
	String currentArgument;
	String currentText;
	
	@Override
	public void startElement(String name, Hashtable<String, String> atts) throws Exception {

		// Any element other than the envelope and body becomes the current argument, keyed by its
		// tag name as the parser gives it.
		if (!name.equalsIgnoreCase(BODY_ELEMENT) && !name.equalsIgnoreCase(ENVELOPE_ELEMENT)) {
			
			currentArgument = name;
		}
		
		// Reset
		currentText = null;	
	}

	@Override
	public void endElement(String name) throws Exception {

		if (!name.equalsIgnoreCase(BODY_ELEMENT) && !name.equalsIgnoreCase(ENVELOPE_ELEMENT)) {
			
			if (currentArgument != null) {
				
				// currentArgument is cleared on every end tag, so only leaf elements are stored.
				// An enclosing response element closes after its children and is skipped. A leaf
				// with no text maps to null, and a repeated tag overwrites the earlier entry.
				outArgs.put(currentArgument, currentText);
			}
		}
		
		// Reset
		currentArgument = null;
	}

	@Override
	public void startDocument() throws Exception {
		
		// No-op
	}

	@Override
	public void endDocument() throws Exception {

		// No-op	
	}

	@Override
	public void text(String text) throws Exception {

		// Text is kept only while inside an argument element.
		if (currentArgument != null) {
			
			currentText = text;
		}
	}
	
	public HashMap<String, String> getOutArgs() {
		
		// Returns the live map, not a copy.
		return outArgs;
	}
}
