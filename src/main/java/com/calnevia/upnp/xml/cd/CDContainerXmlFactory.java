/*
 * Builds plain containers from container tags. fillCDContainer adds the searchable flag and child
 * count from attributes on top of the common object fields, and the container subclasses reuse it.
 */
package com.calnevia.upnp.xml.cd;

import com.calnevia.upnp.service.cd.CDContainer;
import com.calnevia.upnp.xml.SOAPTypesConverter;

public class CDContainerXmlFactory extends CDObjectXmlFactory {

	static final String ATTR_SEARCHABLE = "searchable";
	static final String ATTR_CHILD_COUNT = "childCount";

	public static final String TAG_CONTAINER = "container";
	

	@Override
	public CDContainer createCDObject(GenericTagContainer tagContainer) {
		CDContainer cdContainer = new CDContainer();
		fillCDContainer(cdContainer, tagContainer);
		return cdContainer;
	}

	protected void fillCDContainer(CDContainer cdContainer,
			GenericTagContainer tagContainer) {
		super.fillCDObject(cdContainer, tagContainer);
		
		String searchableString = tagContainer.getAttribute(ATTR_SEARCHABLE);
		// The flag is converted even when the attribute is absent, so the value used for a missing
		// attribute is whatever SOAPTypesConverter gives for null.
		boolean searchable = SOAPTypesConverter.convertSoapStringToBoolean(searchableString);
		cdContainer.setSearchable(searchable);
		
		String childCountString = tagContainer.getAttribute(ATTR_CHILD_COUNT);
		// The child count is set only when present and convertible.
		if (childCountString != null) {
			Integer childCount = SOAPTypesConverter.convertSoapStringToInteger(childCountString);
			if (childCount != null)
				cdContainer.setChildCount(childCount);
		}
	}

}
