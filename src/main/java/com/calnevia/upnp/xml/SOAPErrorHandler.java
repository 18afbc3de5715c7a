/*
 * Pulls the error code and description out of a SOAP fault as the parser reports elements and
 * text. Each text callback overwrites currentText. The end of an errorCode or errorDescription
 * element, matched in any letter case, copies that latest text into its field.
 */
package com.calnevia.upnp.xml;

import com.calnevia.utils.xml.DocHandler;

import java.util.Hashtable;

/**
 * Class for parsing SOAP error response messages. 
 */
public class SOAPErrorHandler implements DocHandler {

	// Tags
	static final String ERROR_CODE_ELEMENT      = "errorCode";
	static final String ERROR_DESCRIPTION_ELEMENT    = "errorDescription";
	
	// Members
	int errorCode;
	String errorDescription;
	
	// Track our current state as we are parsing the XML document.
	String currentText;

	@Override
	public void startElement(String name, Hashtable<String, String> atts) throws Exception {

		// No-op
	}

	@Override
	public void endElement(String name) throws Exception {

		if (name.equalsIgnoreCase(ERROR_CODE_ELEMENT)) {
			
			if (currentText != null) {
				
				// Non-numeric text throws NumberFormatException from endElement; errorCode stays 0
				// if no text has arrived.
				errorCode = Integer.parseInt(currentText);
			}
		} 
		else if (name.equalsIgnoreCase(ERROR_DESCRIPTION_ELEMENT)) {
			
			errorDescription = currentText;
		}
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
		
		currentText = text;
	}

	public int getErrorCode() {
		
		return errorCode;
	}

	public String getErrorDescription() {
		
		return errorDescription;
	}
}
