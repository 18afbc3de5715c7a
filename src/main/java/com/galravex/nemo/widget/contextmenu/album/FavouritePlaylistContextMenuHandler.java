/*
 * Supplies the context menu for favourite playlists: each playlist gets a new
 * BaseContextMenuAdapter made from the activity context and a fixed action array, and the playlist
 * action listener is passed up to the base handler.
 */
package com.galravex.nemo.widget.contextmenu.album;

import android.widget.ListAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.flowsongs.FavouritePlaylist;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuAdapter;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.ContextAction;

public class FavouritePlaylistContextMenuHandler extends BaseContextMenuHandler<FavouritePlaylist> {

    /**
     * Assigned once in the constructor and shared by every adapter, so each playlist is offered
     * the same actions.
     */
    final ContextAction[] contextActions;

    public FavouritePlaylistContextMenuHandler(SherlockFragmentActivity activity,
            OnFavouritePlaylistContextActionListener listener, ContextAction[] contextActions) {
        super(activity, listener);
        this.contextActions = contextActions;
    }

    @Override
    public ListAdapter createContextMenuAdapterFor(FavouritePlaylist playlist) {
        return new BaseContextMenuAdapter<FavouritePlaylist>(getContext(), playlist, contextActions);
    }

    @Override
    public boolean showContextMenuFor(FavouritePlaylist subject) {
        // No playlist is filtered out, so every favourite playlist gets a menu.
        return true;
    }
}
