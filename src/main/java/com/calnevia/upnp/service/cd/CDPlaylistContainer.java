/*
 * Container for a playlist with its own class string constant; state comes from CDContainer, and
 * the constructor takes the class string as an argument rather than using UPNP_CLASS.
 */
package com.calnevia.upnp.service.cd;

public class CDPlaylistContainer extends CDContainer {
    public static final String UPNP_CLASS = "object.container.playlistContainer";


    public CDPlaylistContainer() {
    }


    public CDPlaylistContainer(String id, String parentID, String upnpClass, String title, boolean restricted) {
        super(id, parentID, upnpClass, title, restricted);
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CDPlaylistContainer{");
        sb.append("super=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
