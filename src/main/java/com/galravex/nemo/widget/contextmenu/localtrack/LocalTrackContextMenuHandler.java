/*
 * Supplies context menus for local tracks. Each adapter it builds gets the action array fixed at
 * construction, and every selection goes to an OnLocalTrackContextActionListener bound to the same
 * activity.
 */
package com.galravex.nemo.widget.contextmenu.localtrack;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.ContextAction;

public class LocalTrackContextMenuHandler extends BaseContextMenuHandler<Track> {

    final ContextAction[] contextActions;

    public LocalTrackContextMenuHandler(SherlockFragmentActivity context, ContextAction[] contextActions) {
        super(context, new OnLocalTrackContextActionListener(context));
        this.contextActions = contextActions;
    }

    @Override
    public LocalTrackContextMenuAdapter createContextMenuAdapterFor(Track localTrack) {
        return new LocalTrackContextMenuAdapter(getContext(), localTrack, contextActions);
    }

    @Override
    public boolean showContextMenuFor(Track localTrack) {
        String albumKey = localTrack.getAlbumKey();
        // A menu is offered only when the track has an album key, which the album action needs.
        // For example, a null key or "" gives false.
        return albumKey != null && !albumKey.isEmpty();
    }

}
