/*
 * Builds playlist containers for the object.container.playlistContainer class.
 * fillCDPlaylistContainer only runs the shared container filling, so the result holds the common
 * fields, searchable flag, child count and resources.
 */
package com.calnevia.upnp.xml.cd;

import com.calnevia.upnp.service.cd.CDPlaylistContainer;

public class CDPlaylistContainerXmlFactory extends CDContainerXmlFactory {

	@Override
	public CDPlaylistContainer createCDObject(GenericTagContainer tagContainer) {
		CDPlaylistContainer cdPlaylistContainer = new CDPlaylistContainer();
		fillCDPlaylistContainer(cdPlaylistContainer, tagContainer);
		return cdPlaylistContainer;
	}

	protected void fillCDPlaylistContainer(CDPlaylistContainer cdPlaylistContainer,
			GenericTagContainer tagContainer) {
		super.fillCDContainer(cdPlaylistContainer, tagContainer);
	}

}
