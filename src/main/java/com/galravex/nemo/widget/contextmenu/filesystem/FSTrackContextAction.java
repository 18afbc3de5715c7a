/*
 * Declares ALBUM, the local-track context action. It is matched by reference in the listener and
 * the adapter.
 */
package com.galravex.nemo.widget.contextmenu.filesystem;

import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.calnevia.purelounge.R;

public class FSTrackContextAction extends ContextAction {
	
	public static final ContextAction ALBUM = new ContextAction(R.string.album, 0);

}
