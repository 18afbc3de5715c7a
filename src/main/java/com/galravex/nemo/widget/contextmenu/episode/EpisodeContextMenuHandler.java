/*
 * Decides whether an episode gets a context menu and builds that menu's adapter. It creates its
 * own episode action listener and passes the on-demand service to each adapter. The menu is
 * offered only while the API service reports itself available.
 */
package com.galravex.nemo.widget.contextmenu.episode;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.content.Episode;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.OnDemandService;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.ContextAction;

public class EpisodeContextMenuHandler extends BaseContextMenuHandler<Episode> {

	final ContextAction[] contextActions;
	final OnDemandService onDemandService;
	/**
	 * Queried on every menu request; it is not used to build the menu.
	 */
	final APIService apiService;

	public EpisodeContextMenuHandler(
			SherlockFragmentActivity context,
			OnDemandService onDemandService,
			APIService apiService,
			ContextAction[] contextActions) {
		// The listener is built here rather than passed in, so callers cannot change how episode
		// actions are handled.
		super(context, new OnEpisodeContextActionListener(context));
		this.contextActions = contextActions;
		this.onDemandService = onDemandService;
		this.apiService = apiService;
	}

	@Override
	public EpisodeContextMenuAdapter createContextMenuAdapterFor(Episode subject) {
		return new EpisodeContextMenuAdapter(getContext(), onDemandService, subject, contextActions);
	}

	@Override
	public boolean showContextMenuFor(Episode subject) {
		// The result follows the API service's current state, so the same episode can get a menu
		// at one moment and none at the next.
		return apiService.isAvailable();
	}
}
