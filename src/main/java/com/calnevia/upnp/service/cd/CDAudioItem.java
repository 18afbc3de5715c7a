/*
 * Extends CDItem with artists, album, album art URI, genre and track number. Every field is set
 * through a plain setter. toString wraps the parent class's output under "super=" and then adds
 * these fields.
 */
package com.calnevia.upnp.service.cd;

/**
 * object.item.audioItem and the classes under it that have no class of their own.
 */
public class CDAudioItem extends CDItem {

    /**
     * Null when the item has no upnp:artist.
     */
    Artists artists;
    /**
     * Null until set.
     */
    String album;
    String albumArtURI;
    String genre;
    /**
     * -1 until a track number is read.
     */
    int originalTrackNumber = -1;


    /**
     * Leaves every field at its default: the strings null and originalTrackNumber -1.
     */
    public CDAudioItem() {
    }


    /**
     * Hands the five common fields to the CDItem constructor, while the audio fields stay unset.
     */
    public CDAudioItem(String id, String parentID, String upnpClass, String title, boolean restricted) {
        super(id, parentID, upnpClass, title, restricted);
    }


    public Artists getArtists() {
        return artists;
    }


    public void setArtists(Artists artists) {
        this.artists = artists;
    }


    public String getAlbum() {
        return album;
    }


    public void setAlbum(String album) {
        this.album = album;
    }


    public String getAlbumArtURI() {
        return albumArtURI;
    }


    public void setAlbumArtURI(String albumArtURI) {
        this.albumArtURI = albumArtURI;
    }


    public String getGenre() {
        return genre;
    }


    public void setGenre(String genre) {
        this.genre = genre;
    }


    public int getOriginalTrackNumber() {
        return originalTrackNumber;
    }


    /**
     * Takes any int, so -1 can be set again to mean that there is no track number.
     */
    public void setOriginalTrackNumber(int originalTrackNumber) {
        this.originalTrackNumber = originalTrackNumber;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CDAudioItem{");
        sb.append("super=").append(super.toString());
        // Artists prints through its own toString, or as "null" when absent.
        sb.append(", artists=").append(artists);
        sb.append(", album='").append(album).append('\'');
        sb.append(", albumArtURI='").append(albumArtURI).append('\'');
        sb.append(", genre='").append(genre).append('\'');
        sb.append(", originalTrackNumber=").append(originalTrackNumber);
        sb.append('}');
        return sb.toString();
    }
}
