/*
 * Builds the fallback container for object.container classes that have no factory of their own.
 * fillCDOtherContainer only runs the shared container filling: common fields, searchable flag and
 * child count.
 */
package com.calnevia.upnp.xml.cd;

import com.calnevia.upnp.service.cd.CDOtherContainer;

public class CDOtherContainerXmlFactory extends CDContainerXmlFactory {

	@Override
	public CDOtherContainer createCDObject(GenericTagContainer tagContainer) {
		CDOtherContainer cdOtherContainer = new CDOtherContainer();
		fillCDOtherContainer(cdOtherContainer, tagContainer);
		return cdOtherContainer;
	}
	
	protected void fillCDOtherContainer(CDOtherContainer cdOtherContainer, GenericTagContainer tagContainer){
		super.fillCDContainer(cdOtherContainer, tagContainer);
	}

}
