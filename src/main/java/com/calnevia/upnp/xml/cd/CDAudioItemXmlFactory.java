/*
 * Builds audio items from parsed tags. createCDObject makes an empty CDAudioItem, and
 * fillCDAudioItem runs the shared item and object filling before it reads artists, album, album
 * art URI, track number and genre from child tags. Subclasses pass their own subtype to
 * fillCDAudioItem to reuse this chain.
 */
package com.calnevia.upnp.xml.cd;

import com.calnevia.upnp.service.cd.Artists;
import com.calnevia.upnp.service.cd.CDAudioItem;
import com.calnevia.upnp.xml.SOAPTypesConverter;

public class CDAudioItemXmlFactory extends CDItemXmlFactory {

	static final String TAG_ALBUM_ART_URI = "upnp:albumArtURI";
	static final String TAG_GENRE = "upnp:genre";
	static final String TAG_ALBUM = "upnp:album";
	static final String TAG_ORIGINAL_TRACK_NUMBER = "upnp:originalTrackNumber";

	@Override
	public CDAudioItem createCDObject(GenericTagContainer tagContainer) {
		CDAudioItem cdAudioItem = new CDAudioItem();
		fillCDAudioItem(cdAudioItem, tagContainer);
		return cdAudioItem;
	}

	protected void fillCDAudioItem(CDAudioItem cdAudioItem,
			GenericTagContainer tagContainer) {
		// Runs first, so a missing id, parentID or upnp:class throws before any audio field is
		// set.
		super.fillCDItem(cdAudioItem, tagContainer);
		
		Artists artists = CommonXmlFactoryUtils.getArtists(tagContainer);
		cdAudioItem.setArtists(artists);
		
		String album = tagContainer.getChildTagText(TAG_ALBUM);
		cdAudioItem.setAlbum(album);
		
		String albumArtUri = tagContainer.getChildTagText(TAG_ALBUM_ART_URI);
		cdAudioItem.setAlbumArtURI(albumArtUri);
		
		String originalTrackNumberString = tagContainer.getChildTagText(TAG_ORIGINAL_TRACK_NUMBER);
		// The track number is set only when the tag exists and converts to an Integer; otherwise
		// the item keeps its default.
		if (originalTrackNumberString != null){
			Integer originalTrackNumber = SOAPTypesConverter.convertSoapStringToInteger(originalTrackNumberString);
			if ((originalTrackNumber != null))
				cdAudioItem.setOriginalTrackNumber(originalTrackNumber);
		}
		
		String genre = tagContainer.getChildTagText(TAG_GENRE);
		cdAudioItem.setGenre(genre);
	}

}
