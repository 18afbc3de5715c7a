/*
 * A music album container with artists, genre, producer and album art URI added to the container
 * fields. All of them start null and are set one at a time. toString puts the parent class's
 * output first under "super=".
 */
package com.calnevia.upnp.service.cd;

public class CDMusicAlbum extends CDContainer {

    /**
     * Null when the album has no upnp:artist.
     */
    Artists artists;
    /**
     * Null until set.
     */
    String genre;
    String producer;
    String albumArtURI;


    /**
     * This is the only constructor declared, so every value comes in through a setter after the
     * object is built.
     */
    public CDMusicAlbum() {
    }


    public Artists getArtists() {
        return artists;
    }


    public void setArtists(Artists artists) {
        this.artists = artists;
    }


    public String getGenre() {
        return genre;
    }


    public void setGenre(String genre) {
        this.genre = genre;
    }


    public String getProducer() {
        return producer;
    }


    public void setProducer(String producer) {
        this.producer = producer;
    }


    public String getAlbumArtURI() {
        return albumArtURI;
    }


    public void setAlbumArtURI(String albumArtURI) {
        this.albumArtURI = albumArtURI;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CDMusicAlbum{");
        sb.append("super=").append(super.toString());
        // Artists prints through its own toString. The string fields are quoted, so an unset one
        // shows as 'null'.
        sb.append(", artists=").append(artists);
        sb.append(", genre='").append(genre).append('\'');
        sb.append(", producer='").append(producer).append('\'');
        sb.append(", albumArtURI='").append(albumArtURI).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
