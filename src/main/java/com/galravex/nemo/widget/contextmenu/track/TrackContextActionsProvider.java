/*
 * Decides which context actions a track's menu offers, using the injected config flags together
 * with the API, user and music services passed in on each call. The actions are collected in a
 * fixed order and returned as an array. Favourite tracks get LABEL and DELETE where other tracks
 * get FAVOURITE.
 */
package com.galravex.nemo.widget.contextmenu.track;

import com.galravex.flow.client.flowsongs.FavouriteTrack;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.FavouritesConfig;
import com.galravex.nemo.application.config.PlaylistsConfig;
import com.galravex.nemo.application.config.ShareConfig;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.widget.contextmenu.ContextAction;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

/**
 * Provides context actions for tracks
 * 
 */
public class TrackContextActionsProvider {

    @Inject
    FavouritesConfig favouritesConfig;
    @Inject
    PlaylistsConfig playlistsConfig;
    @Inject
    ShareConfig shareConfig;

    public TrackContextActionsProvider() {
        // Fields are injected from the application's object graph on construction, so that graph
        // must already exist when the provider is created.
        NemoApplication.objectGraph.inject(this);
    }

    /**
     * Example: all configs enabled, API available, music service supported, user logged in with
     * playlist permission, showAlbum true and a FavouriteTrack. The result is ALBUM, PLAYLIST,
     * LABEL, SHARE, DELETE. With a plain Track and the same settings, it is ALBUM, FAVOURITE,
     * PLAYLIST, SHARE.
     */
    public ContextAction[] getActions(Track track, APIService apiService, UserService userService, PureMusicService pureMusicService, boolean showAlbum) {
        List<ContextAction> actions = new LinkedList<ContextAction>();

        if (showAlbum && apiService.isAvailable() && pureMusicService.isPureMusicSupported()) {
            actions.add(TrackContextAction.ALBUM);
        }

        // A FavouriteTrack never gets FAVOURITE; its removal is offered through DELETE further
        // down instead.
        if (favouritesConfig.isFavouritesEditingEnabled() && userService.isLoggedIn() && !(track instanceof FavouriteTrack)) {
            actions.add(TrackContextAction.FAVOURITE);
        }

        if (playlistsConfig.isPlaylistsEditingEnabled() && userService.hasPlaylistsPermission() && apiService.isAvailable()) {
            actions.add(TrackContextAction.PLAYLIST);
        }

        // TODO: move label specific items out to a separate provider
        if (favouritesConfig.isFavouritesEditingEnabled() && track instanceof FavouriteTrack) {
            actions.add(TrackContextAction.LABEL);
        }

        if (shareConfig.isSharingEnabled() && apiService.isAvailable()) {
            actions.add(ContextAction.SHARE);
        }
        
        if(favouritesConfig.isFavouritesEditingEnabled() && track instanceof FavouriteTrack){
        	actions.add(TrackContextAction.DELETE);
        }
        // The array keeps the order in which actions were added, and it is empty if no condition
        // held.
        return actions.toArray(new ContextAction[actions.size()]);
    }

}
