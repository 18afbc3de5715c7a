package com.galravex.nemo.widget.contextmenu.track;

import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.calnevia.purelounge.R;

/**
 * Additional top level track context actions.
 * 
 */
public abstract class TrackContextAction extends ContextAction {

    /** go to album; no icon */
    public static final ContextAction ALBUM = new ContextAction(R.string.album, 0);

    /**
     * Matched by reference in the track listener and provider, so keep this single instance.
     */
    public static final ContextAction PLAYLIST = new ContextAction(R.string.playlist, R.drawable.add_to_playlist);

}
