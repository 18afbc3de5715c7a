/*
 * Collects a tag's upnp:artist children into an Artists object, pairing each text with its role
 * attribute, for the audio item and music album factories.
 */
package com.calnevia.upnp.xml.cd;

import com.calnevia.upnp.service.cd.Artist;
import com.calnevia.upnp.service.cd.Artists;

import java.util.List;

public class CommonXmlFactoryUtils {

	final static String TAG_ARTIST = "upnp:artist";
	final static String ATTR_ARTIST_ROLE = "role";

	static Artists getArtists(GenericTagContainer tagContainer) {
		Artists artists = null;
		List<GenericTagContainer> artistTags = tagContainer.getChildTags(TAG_ARTIST);
		// Returns null, not an empty Artists, when the tag has no artist children.
		if ((artistTags != null) && !artistTags.isEmpty()) {
			String value;
			String role;
			Artist artist;
			artists = new Artists();
			for (GenericTagContainer artistTag : artistTags) {
				value = artistTag.getTextValue();
				role = artistTag.getAttribute(ATTR_ARTIST_ROLE);
				artist = new Artist(value, role);
				artists.addArtist(artist);
			}
		}
		return artists;
	}

}
