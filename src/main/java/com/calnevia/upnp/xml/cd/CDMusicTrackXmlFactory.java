/*
 * Builds music tracks from item tags by running the audio item filling, so a track gets the same
 * artist, album, art, track number and genre fields.
 */
package com.calnevia.upnp.xml.cd;

import com.calnevia.upnp.service.cd.CDMusicTrack;

public class CDMusicTrackXmlFactory extends CDAudioItemXmlFactory {

	@Override
	public CDMusicTrack createCDObject(GenericTagContainer tagContainer) {
		CDMusicTrack cdMusicTrack = new CDMusicTrack();
		fillCDMusicTrack(cdMusicTrack, tagContainer);
		return cdMusicTrack;
	}

	protected void fillCDMusicTrack(CDMusicTrack cdMusicTrack,
			GenericTagContainer tagContainer) {
		super.fillCDAudioItem(cdMusicTrack, tagContainer);
	}

}
