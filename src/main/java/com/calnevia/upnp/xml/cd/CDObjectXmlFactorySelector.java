/*
 * Picks a factory from the tag name and its upnp:class text. It returns null for any other tag,
 * which the handler takes to mean a child tag to keep rather than an object.
 */
package com.calnevia.upnp.xml.cd;

public class CDObjectXmlFactorySelector {

	static CDObjectXmlFactory getCDObjectFactoryForXmlTag(GenericTagContainer tag) {

		CDObjectXmlFactory factory = null;
		String upnpClass;
		if (tag.getTag().equals(CDContainerXmlFactory.TAG_CONTAINER)) {
			upnpClass = tag.getChildTagText(CDObjectXmlFactory.TAG_CLASS);
			// Exact matches are tested before the prefix, so a musicAlbum class gets the album
			// factory, while for example object.container.album.photoAlbum falls through to the
			// other-container factory.
			if(upnpClass.equals("object.container")){
				factory = new CDContainerXmlFactory();
			}else if(upnpClass.equals("object.container.album.musicAlbum")){
				factory = new CDMusicAlbumXmlFactory();
			}else if(upnpClass.equals("object.container.person.musicArtist")){
				factory = new CDMusicArtistXmlFactory();
			}else if(upnpClass.equals("object.container.genre.musicGenre")){
				factory = new CDMusicGenreXmlFactory();
			}else if(upnpClass.equals("object.container.playlistContainer")){
				factory = new CDPlaylistContainerXmlFactory();
			}else if(upnpClass.startsWith("object.container")){
				factory = new CDOtherContainerXmlFactory();
			}
		}else if(tag.getTag().equals(CDItemXmlFactory.TAG_ITEM)){
			upnpClass = tag.getChildTagText(CDObjectXmlFactory.TAG_CLASS);
			// Items follow the same pattern: musicTrack gets the track factory, other audioItem
			// classes the audio factory, and remaining object.item classes the generic item
			// factory.
			if(upnpClass.equals("object.item.audioItem.musicTrack")){
				factory = new CDMusicTrackXmlFactory();
			}else if(upnpClass.startsWith("object.item.audioItem")){
				factory = new CDAudioItemXmlFactory();
			}else if(upnpClass.startsWith("object.item")){
				factory = new CDOtherItemXmlFactory();
			}
		}
		return factory;
	}

}
