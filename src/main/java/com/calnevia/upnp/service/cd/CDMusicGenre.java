/*
 * Container for a music genre with its own class string constant; all state and behaviour come
 * from CDContainer, and toString wraps the container's text in a CDMusicGenre label.
 */
package com.calnevia.upnp.service.cd;

public class CDMusicGenre extends CDContainer {

    public static final String UPNP_CLASS = "object.container.genre.musicGenre";


    public CDMusicGenre() {
    }


    public CDMusicGenre(String id, String parentID, String upnpClass, String title, boolean restricted) {
        super(id, parentID, upnpClass, title, restricted);
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CDMusicGenre{");
        sb.append("super=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
