/*
 * Supplies the context menu for favourite albums: each album gets a fresh BaseContextMenuAdapter
 * built from the activity context and a fixed action array, while the album action listener is
 * handed to the base handler.
 */
package com.galravex.nemo.widget.contextmenu.album;

import android.widget.ListAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.flowsongs.FavouriteAlbum;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuAdapter;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.ContextAction;

public class FavouriteAlbumContextMenuHandler extends BaseContextMenuHandler<FavouriteAlbum> {

    /**
     * Set once by the constructor and reused for every adapter, so all albums are offered the same
     * actions.
     */
    final ContextAction[] contextActions;

    public FavouriteAlbumContextMenuHandler(SherlockFragmentActivity activity, OnFavouriteAlbumContextActionListener listener,
            ContextAction[] contextActions) {
        super(activity, listener);
        this.contextActions = contextActions;
    }

    @Override
    public ListAdapter createContextMenuAdapterFor(FavouriteAlbum album) {
        return new BaseContextMenuAdapter<FavouriteAlbum>(getContext(), album, contextActions);
    }

    @Override
    public boolean showContextMenuFor(FavouriteAlbum subject) {
        // No album is excluded, so every favourite album gets a menu.
        return true;
    }
}
