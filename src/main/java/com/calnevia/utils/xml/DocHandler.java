/*
 * Callback interface for a document parser: the parser reports the start and end of the document,
 * each element with its attributes, and text content.
 */
package com.calnevia.utils.xml;

import java.util.Hashtable;

public interface DocHandler {

    void startDocument() throws Exception;

    void endDocument() throws Exception;

    void startElement(String name, Hashtable<String, String> attributes) throws Exception;

    void endElement(String name) throws Exception;

    void text(String text) throws Exception;

}
