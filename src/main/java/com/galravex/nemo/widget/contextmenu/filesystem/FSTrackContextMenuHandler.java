/*
 * Builds context menus for local file-system tracks from the actions given at construction, with a
 * listener it creates itself. A track gets a menu only when it has an album key.
 */
package com.galravex.nemo.widget.contextmenu.filesystem;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.nemo.datamodel.localcontent.FSTrack;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.ContextAction;

public class FSTrackContextMenuHandler extends BaseContextMenuHandler<FSTrack> {

	/**
	 * Taken as varargs, so a caller passing no actions gets an empty array and a menu with no
	 * rows.
	 */
	final ContextAction[] contextActions;

	public FSTrackContextMenuHandler(
			SherlockFragmentActivity context,
			ContextAction... contextActions) {
		super(context, new FSTrackContextActionListener(context));
		this.contextActions = contextActions;
	}

	@Override
	public FSTrackContextMenuAdapter createContextMenuAdapterFor(FSTrack fsTrack) {
		return new FSTrackContextMenuAdapter(getContext(), fsTrack, contextActions);
	}

	@Override
	public boolean showContextMenuFor(FSTrack fsTrack) {
		String albumKey = fsTrack.getAlbumKey();
		// The menu is shown only for a non-null, non-empty key, because the album action needs
		// that key. For example, a track whose key is "" gets no menu.
		return albumKey != null && !albumKey.isEmpty();
	}
}
