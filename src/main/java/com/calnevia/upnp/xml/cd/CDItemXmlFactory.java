/*
 * Abstract base for item factories; fillCDItem only fills the common object fields.
 */
package com.calnevia.upnp.xml.cd;

import com.calnevia.upnp.service.cd.CDItem;

public abstract class CDItemXmlFactory extends CDObjectXmlFactory {

	final static String TAG_ITEM = "item";

	protected void fillCDItem(CDItem cdItem, GenericTagContainer tagContainer) {
		super.fillCDObject(cdItem, tagContainer);
	}

}
