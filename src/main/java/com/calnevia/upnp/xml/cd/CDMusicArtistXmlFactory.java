/*
 * Builds music artists from container tags. fillCDMusicArtist adds no fields of its own and only
 * runs the shared container filling.
 */
package com.calnevia.upnp.xml.cd;

import com.calnevia.upnp.service.cd.CDMusicArtist;

public class CDMusicArtistXmlFactory extends CDContainerXmlFactory {
	
	@Override
	public CDMusicArtist createCDObject(GenericTagContainer tagContainer) {
		CDMusicArtist cdMusicArtist = new CDMusicArtist();
		fillCDMusicArtist(cdMusicArtist, tagContainer);
		return cdMusicArtist;
	}

	protected void fillCDMusicArtist(CDMusicArtist cdMusicArtist, GenericTagContainer tagContainer) {
		super.fillCDContainer(cdMusicArtist, tagContainer);
	}

}
