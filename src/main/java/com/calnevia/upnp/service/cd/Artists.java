/*
 * Keeps an ordered list of Artist entries and answers lookups by position or by mapped Role,
 * falling back to the first entry when no artist has the wanted role.
 */
package com.calnevia.upnp.service.cd;

import java.util.ArrayList;
import java.util.List;

public class Artists {

    /**
     * Starts with capacity 1 and grows as artists are added; getAll returns this same list, so
     * changes made through it change this object.
     */
    List<Artist> artists = new ArrayList<Artist>(1);


    public void addArtist(Artist artist) {
        artists.add(artist);
    }


    public Artist getFirstArtist() {
        return (!artists.isEmpty() ? artists.get(0) : null);
    }


    public List<Artist> getAll() {
        return artists;
    }


    /**
     * Compares the mapped Role by identity, in insertion order; passing null matches artists whose
     * role string was absent or unrecognised.
     */
    public Artist getFirstArtistWithRole(Artist.Role role) {
        for (Artist artist : artists) {
            if (artist.getRole() == role) {
                return artist;
            }
        }
        return null;
    }


    public List<Artist> getAllArtistsWithRole(Artist.Role role) {
        List<Artist> artistsWithRole = new ArrayList<Artist>(1);
        for (Artist artist : artists) {
            if (artist.getRole() == role) {
                artistsWithRole.add(artist);
            }
        }
        return artistsWithRole;
    }


    /**
     * Example: for [Performer X, AlbumArtist Y] and AlbumArtist it returns Y; with no AlbumArtist
     * entry it returns X; an empty list gives null.
     */
    public Artist getFirstArtistWithRoleOrAny(Artist.Role role) {
        if (!artists.isEmpty()) {
            Artist artist = getFirstArtistWithRole(role);
            if (artist == null) {
                artist = getFirstArtist();
            }
            return artist;
        }
        return null;
    }


    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Artists[" + artists.size() + "]{");
        boolean first = true;
        for (Artist a : artists) {
            if (!first) {
                stringBuilder.append(", ");
            } else {
                first = false;
            }
            stringBuilder.append(a.toString());
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
