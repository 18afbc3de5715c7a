/*
 * Builds the context menu for a track. The constructor hands the base handler a track action
 * listener that holds a favourite processor sharing the same favourites service. Each menu request
 * asks a fresh TrackContextActionsProvider for the actions allowed for that track, based on the
 * API, user and pure-music services and the album flag. The same action list decides whether any
 * menu is shown and what the adapter lists.
 */
package com.galravex.nemo.widget.contextmenu.track;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.track.favourite.FavouriteTrackActionProcessor;

public class TrackContextMenuHandler extends BaseContextMenuHandler<Track> {


	final APIService apiService;
	final UserService userService;
	final FavouritesService favouritesService;
	final PureMusicService pureMusicService;
	/**
	 * Passed to the action provider on every request, so it is fixed for the handler's lifetime.
	 */
	final boolean showAlbum;


	public TrackContextMenuHandler(SherlockFragmentActivity context, FavouritesService favouritesService,
			APIService apiService, UserService userService, PureMusicService pureMusicService,
			boolean showAlbum) {
		// The listener and its favourite processor must be built inline, because super has to run
		// before any field of this class is assigned.
		super(context, new OnTrackContextActionListener(context,
				new FavouriteTrackActionProcessor(context, favouritesService)));
		this.favouritesService = favouritesService;
		this.userService = userService;
		this.apiService = apiService;
		this.showAlbum = showAlbum;
		this.pureMusicService = pureMusicService;
	}


	@Override
	public TrackContextMenuAdapter createContextMenuAdapterFor(Track track) {
		ContextAction[] contextActions = new TrackContextActionsProvider().getActions(track,
				apiService, userService, pureMusicService, showAlbum);
		return new TrackContextMenuAdapter(getContext(), favouritesService, track, contextActions);
	}


	@Override
	public boolean showContextMenuFor(Track subject) {
		// Recomputes the actions instead of reusing an adapter, and reports a menu only when at
		// least one action exists. An empty array therefore suppresses the menu.
		return new TrackContextActionsProvider().getActions(subject, apiService, userService,
				pureMusicService, showAlbum).length > 0;
	}
}
