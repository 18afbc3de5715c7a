/*
 * Container for a music artist, carrying its own class string constant; fields and behaviour come
 * from CDContainer, and toString nests the container's text inside a CDMusicArtist label.
 */
package com.calnevia.upnp.service.cd;

public class CDMusicArtist extends CDContainer {
    public static final String UPNP_CLASS = "object.container.person.musicArtist";


    public CDMusicArtist() {
    }


    public CDMusicArtist(String id, String parentID, String upnpClass, String title, boolean restricted) {
        super(id, parentID, upnpClass, title, restricted);
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CDMusicArtist{");
        sb.append("super=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
