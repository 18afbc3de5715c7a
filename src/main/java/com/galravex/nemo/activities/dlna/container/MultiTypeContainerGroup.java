/*
 * Lists the kinds of child content a multi-type container can show as pager tabs, each tied to the
 * string resource for its tab title.
 */
package com.galravex.nemo.activities.dlna.container;

import com.calnevia.purelounge.R;

public enum MultiTypeContainerGroup {
    Folders(R.string.tab_title_multitype_folders),
    Tracks(R.string.tab_title_multitype_tracks),
    Albums(R.string.tab_title_multitype_albums),
    Artists(R.string.tab_title_multitype_artists),
    Playlists(R.string.tab_title_multitype_playlists);

    private int textID;

    private MultiTypeContainerGroup(int textID) {
        this.textID = textID;
    }

    public int getTextID() {
        return textID;
    }
}
