/*
 * Base of the object factories. Subclasses create their object type in createCDObject and chain
 * their fill methods up to fillCDObject. fillCDObject sets the fields every DIDL-Lite object
 * shares, then adds one resource per res child. A required value missing from the tag throws
 * NullPointerException, which the browse handler catches so it can skip that object.
 */
package com.calnevia.upnp.xml.cd;

import com.calnevia.upnp.service.cd.CDObject;
import com.calnevia.upnp.service.cd.CDRes;
import com.calnevia.upnp.xml.SOAPTypesConverter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CDObjectXmlFactory {

	private final static Logger logger = LoggerFactory
			.getLogger(CDObjectXmlFactory.class);

	final static String ATTR_ID = "id";
	final static String ATTR_PARENT_ID = "parentID";
	final static String ATTR_RESTRICTED = "restricted";

	final static String TAG_CLASS = "upnp:class";
	final static String TAG_TITLE = "dc:title";
	final static String TAG_CREATOR = "dc:creator";

	public abstract CDObject createCDObject(GenericTagContainer tagContainer);

	protected void fillCDObject(CDObject cdObject,
			GenericTagContainer tagContainer) {

		String id = tagContainer.getAttribute(ATTR_ID);
		// id, parentID and upnp:class are mandatory, and a missing one aborts the whole object.
		// Title and creator may stay null.
		if (id == null)
			throw new NullPointerException(
					"Tag has not id attribute, which is mandatory");
		cdObject.setId(id);

		String parentID = tagContainer.getAttribute(ATTR_PARENT_ID);
		if (parentID == null)
			throw new NullPointerException(
					"Tag has not parentID attribute, which is mandatory");
		cdObject.setParentID(parentID);

		String upnpClass = tagContainer.getChildTagText(TAG_CLASS);
		if (upnpClass == null)
			throw new NullPointerException(
					"Tag has not upnp:class attribute, which is mandatory");
		cdObject.setUpnpClass(upnpClass);

		String title = tagContainer.getChildTagText(TAG_TITLE);
		cdObject.setTitle(title);

		String restrictedString = tagContainer.getAttribute(ATTR_RESTRICTED);
		boolean restricted = SOAPTypesConverter
				.convertSoapStringToBoolean(restrictedString);
		cdObject.setRestricted(restricted);

		String creator = tagContainer.getChildTagText(TAG_CREATOR);
		cdObject.setCreator(creator);

		fillCDObjectWithReses(cdObject, tagContainer);
	}

	private void fillCDObjectWithReses(CDObject cdObject,
			GenericTagContainer tagContainer) {
		List<GenericTagContainer> resTags = tagContainer
				.getChildTags(CDResXmlFactory.TAG_RES);
		// With no res children, the object is left without resources.
		if ((resTags == null) || resTags.isEmpty())
			return;

		CDResXmlFactory resFactory = new CDResXmlFactory();
		
		CDRes cdRes;
		// Each res is built separately. One that throws, for example because it lacks a URL, is
		// logged and left out, while the object and its other resources are kept.
		for (GenericTagContainer resTag : resTags) {
			try{
				cdRes = resFactory.createCDRes(resTag);
				cdObject.addResource(cdRes);
			}catch(Exception e){
				logger.warn("Cannot parse res tag in object with id: {}. Res will be ommited.", cdObject.getId());
			}
		}
	}
}
