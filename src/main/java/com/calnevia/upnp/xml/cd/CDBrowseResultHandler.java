/*
 * Turns parser callbacks for a DIDL-Lite document into CD objects. Each non-root element is pushed
 * as a GenericTagContainer, and text goes to the container on top. When an element ends, it is
 * popped and either built by a matching factory or attached to its parent as a child tag. Results
 * gather in one list that is never cleared.
 */
package com.calnevia.upnp.xml.cd;

import com.calnevia.upnp.service.cd.CDObject;
import com.calnevia.utils.xml.DocHandler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Hashtable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CDBrowseResultHandler implements DocHandler {
	
	private final static Logger logger = LoggerFactory.getLogger(CDBrowseResultHandler.class);

	private final static String TAG_ROOT = "DIDL-Lite";
	
	Deque<GenericTagContainer> stack = new ArrayDeque<GenericTagContainer>();
	
	ArrayList<CDObject> result = new ArrayList<CDObject>();
	
	@Override
	public void startDocument() throws Exception {
		
	}

	@Override
	public void endDocument() throws Exception {
		
	}

	@Override
	public void startElement(String tag, Hashtable<String, String> attributes)
			throws Exception {
		// The root is never pushed, so top-level objects end with an empty stack.
		if (!tag.equals(TAG_ROOT)) {
			stack.push(new GenericTagContainer(tag, attributes));
		}
	}

	@Override
	public void text(String text) throws Exception {
		GenericTagContainer parentTag = stack.peek();
		if (parentTag != null) {
			// This overwrites the value, so if one element's text arrives in several calls, only
			// the last piece remains.
			parentTag.setTextValue(text);
		}
	}

	@Override
	public void endElement(String tag) throws Exception {
		if (!tag.equals(TAG_ROOT)) {
			GenericTagContainer endedTag = stack.pop();
			assert endedTag.getTag().equals(tag);
			
			CDObjectXmlFactory cdObjectXmlFactory = CDObjectXmlFactorySelector
					.getCDObjectFactoryForXmlTag(endedTag);
			
			// A factory exists only for item or container tags with a known upnp:class. A factory
			// that throws is logged and its object skipped, and the rest still parse.
			if (cdObjectXmlFactory != null) {
				assert stack.isEmpty();
				CDObject cdObject = null;
				try{
					cdObject = cdObjectXmlFactory.createCDObject(endedTag);
				}catch(Exception e) {
					logger.warn("Exception occurred while creating CDObject: {}", e.getMessage());
				}
				if(cdObject != null){
					result.add(cdObject);					
				}else{
					logger.warn("CD Object factory doesn't created CD Object!!!!");					
				}
			} else {
				// Other tags are kept under their enclosing element, keyed by name, for the
				// factories to read later.
				if(!stack.isEmpty()) {
					GenericTagContainer parentTag = stack.peek();
					parentTag.addChildTag(tag, endedTag);					
				}else {
					logger.warn("Tag {} ended. It's 1st level tag, but it is not recognized as CD Object!!!!", tag);
				}
			}
		}
	}

	public List<CDObject> getCDObjects() {
		return result;
	}
}
