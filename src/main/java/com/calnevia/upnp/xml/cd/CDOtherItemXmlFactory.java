/*
 * Builds the fallback item for object.item classes that are not audio items; only the common
 * object fields and resources are filled.
 */
package com.calnevia.upnp.xml.cd;

import com.calnevia.upnp.service.cd.CDOtherItem;

public class CDOtherItemXmlFactory extends CDItemXmlFactory {

	@Override
	public CDOtherItem createCDObject(GenericTagContainer tagContainer) {
		CDOtherItem cdOtherItem = new CDOtherItem();
		fillCDOtherItem(cdOtherItem, tagContainer);
		return cdOtherItem;
	}

	protected void fillCDOtherItem(CDOtherItem cdOtherItem,
			GenericTagContainer tagContainer) {
		super.fillCDItem(cdOtherItem, tagContainer);
	}
	
}
