/*
 * Defines the context menu action for going to a local track's album, labelled with the album
 * string and shown with no icon.
 */
package com.galravex.nemo.widget.contextmenu.localtrack;

import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.calnevia.purelounge.R;

public abstract class LocalTrackContextAction extends ContextAction {

    /** go to album; no icon */
    public static final ContextAction ALBUM = new ContextAction(R.string.album, 0);

}
