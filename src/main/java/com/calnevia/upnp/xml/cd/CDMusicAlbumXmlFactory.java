/*
 * Builds music albums from container tags. The container step sets the common fields, searchable
 * flag and child count, and then artists, genre, producer and album art URI are read from child
 * tags.
 */
package com.calnevia.upnp.xml.cd;

import com.calnevia.upnp.service.cd.Artists;
import com.calnevia.upnp.service.cd.CDMusicAlbum;

public class CDMusicAlbumXmlFactory extends CDContainerXmlFactory {

	static final String  TAG_GENRE = "upnp:genre";
	static final String TAG_PRODUCER = "upnp:producer";
	static final String TAG_ALBUM_ART_URI = "upnp:albumArtURI";
	
	@Override
	public CDMusicAlbum createCDObject(GenericTagContainer tagContainer) {
		CDMusicAlbum cdMusicAlbum = new CDMusicAlbum();
		fillCDMusicAlbum(cdMusicAlbum, tagContainer);
		return cdMusicAlbum;
	}

	protected void fillCDMusicAlbum(CDMusicAlbum cdMusicAlbum, GenericTagContainer tagContainer) {
		super.fillCDContainer(cdMusicAlbum, tagContainer);
		
		// Artists stays null when there is no upnp:artist child. Each text field is null when its
		// tag is missing, because getChildTagText returns null in that case.
		Artists artists = CommonXmlFactoryUtils.getArtists(tagContainer);
		cdMusicAlbum.setArtists(artists);
		
		String genre = tagContainer.getChildTagText(TAG_GENRE);
		cdMusicAlbum.setGenre(genre);

		String producer = tagContainer.getChildTagText(TAG_PRODUCER);
		cdMusicAlbum.setProducer(producer);
		
		String albumArtUri = tagContainer.getChildTagText(TAG_ALBUM_ART_URI);
		cdMusicAlbum.setAlbumArtURI(albumArtUri);
	}

}
