/*
 * Both public overloads return null for a null item. Otherwise they hand the item's artists and
 * creator to one shared rule.
 */
package com.galravex.nemo.services.dlna;

import com.calnevia.upnp.service.cd.Artist;
import com.calnevia.upnp.service.cd.Artists;
import com.calnevia.upnp.service.cd.CDAudioItem;
import com.calnevia.upnp.service.cd.CDMusicAlbum;

/**
 * Picks the artist name of a DLNA item, preferring a performer and falling back to the creator
 *
 */
public class ArtistSelector {

  public static String getArtistName(CDAudioItem cdAudioItem){
    return cdAudioItem != null ? getArtistName(cdAudioItem.getArtists(),cdAudioItem.getCreator()) : null;
  }

  public static String getArtistName(CDMusicAlbum album){
    return album != null ? getArtistName(album.getArtists(),album.getCreator()) : null;
  }

  /**
   * Takes the artist that getFirstArtistWithRoleOrAny returns for the Performer role. A null
   * artists list, a missing artist or an empty name all fall back to the creator. Example: a
   * performer named "" yields the creator, which may itself be null.
   */
  private static String getArtistName(Artists artists, String creator) {
    Artist artist = artists != null ? artists.getFirstArtistWithRoleOrAny(Artist.Role.Performer) :null;
    String artistName = artist != null ? artist.getName() : null;

    if (artistName == null || artistName.isEmpty()) {
      artistName = creator;
    }

    return artistName;
  }
}
