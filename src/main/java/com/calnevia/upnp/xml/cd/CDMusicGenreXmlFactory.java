/*
 * Builds music genres from container tags. fillCDMusicGenre only runs the shared container
 * filling, so the object holds the common and container fields.
 */
package com.calnevia.upnp.xml.cd;

import com.calnevia.upnp.service.cd.CDMusicGenre;

public class CDMusicGenreXmlFactory extends CDContainerXmlFactory {

	@Override
	public CDMusicGenre createCDObject(GenericTagContainer tagContainer) {
		CDMusicGenre cdMusicGenre = new CDMusicGenre();
		fillCDMusicGenre(cdMusicGenre, tagContainer);
		return cdMusicGenre;
	}
	
	protected void fillCDMusicGenre(CDMusicGenre cdMusicGenre, GenericTagContainer tagContainer) {
		super.fillCDContainer(cdMusicGenre, tagContainer);
	}

	
}
