/*
 * Music track item, a subclass of CDAudioItem that adds only its class string constant and a
 * toString wrapping the superclass text in a CDMusicTrack label.
 */
package com.calnevia.upnp.service.cd;

public class CDMusicTrack extends CDAudioItem {
    public static final String UPNP_CLASS = "object.item.audioItem.musicTrack";


    public CDMusicTrack() {
    }


    public CDMusicTrack(String id, String parentID, String upnpClass, String title, boolean restricted) {
        super(id, parentID, upnpClass, title, restricted);
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CDMusicTrack{");
        sb.append("super=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
