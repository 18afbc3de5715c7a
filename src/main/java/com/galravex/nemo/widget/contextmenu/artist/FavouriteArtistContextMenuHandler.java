/*
 * Supplies the context menu for favourite artists: every artist gets a new BaseContextMenuAdapter
 * built from the activity context and a fixed action array, and the artist action listener is
 * given to the base handler.
 */
package com.galravex.nemo.widget.contextmenu.artist;

import android.widget.ListAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.flowsongs.FavouriteArtist;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuAdapter;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.ContextAction;

public class FavouriteArtistContextMenuHandler extends BaseContextMenuHandler<FavouriteArtist> {

    /**
     * Set once by the constructor and reused for every adapter, so all artists are offered the
     * same actions.
     */
    final ContextAction[] contextActions;

    public FavouriteArtistContextMenuHandler(SherlockFragmentActivity activity, OnFavouriteArtistContextActionListener listener,
            ContextAction[] contextActions) {
        super(activity, listener);
        this.contextActions = contextActions;
    }

    @Override
    public ListAdapter createContextMenuAdapterFor(FavouriteArtist artist) {
        return new BaseContextMenuAdapter<FavouriteArtist>(getContext(), artist, contextActions);
    }

    @Override
    public boolean showContextMenuFor(FavouriteArtist artist) {
        // No artist is excluded, so every favourite artist gets a menu.
        return true;
    }

}
