/*
 * Builds context menus for favourite tracks, asking a fresh TrackContextActionsProvider for the
 * allowed actions each time an adapter is made. Selections go to the
 * OnFavouriteTrackContextActionListener given at construction. The favourites service is handed to
 * the adapter so the favourite row can reflect the current state. A menu is always offered for any
 * favourite track.
 */
package com.galravex.nemo.widget.contextmenu.track;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.flowsongs.FavouriteTrack;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.ContextAction;

/**
 * A context menu to display and manage a list of favourite tracks
 * 
 */
public class FavouriteTrackContextMenuHandler extends BaseContextMenuHandler<FavouriteTrack> {

    final FavouritesService favouritesService;
    final UserService userService;
    final APIService apiService;
    final PureMusicService pureMusicService;

    public FavouriteTrackContextMenuHandler(SherlockFragmentActivity context, OnFavouriteTrackContextActionListener onFavouriteContextActionListener,
            FavouritesService favouritesService, APIService apiService, UserService userService, PureMusicService pureMusicService) {
        super(context, onFavouriteContextActionListener);
        this.favouritesService = favouritesService;
        this.userService = userService;
        this.apiService = apiService;
        this.pureMusicService = pureMusicService;
    }

    @Override
    public TrackContextMenuAdapter createContextMenuAdapterFor(FavouriteTrack track) {
        // The final true lets the album action appear when the API is available and the music
        // service supports it. Because the subject is a FavouriteTrack, the provider adds LABEL
        // and DELETE but never FAVOURITE.
        ContextAction[] contextActions = new TrackContextActionsProvider().getActions(track, apiService, userService, pureMusicService, true);
        return new TrackContextMenuAdapter(getContext(), favouritesService, track, contextActions);
    }

    @Override
    public boolean showContextMenuFor(FavouriteTrack subject) {
        // Unlike local tracks, favourite tracks need no precondition, so the menu is always shown.
        return true;
    }

}
