/*
 * Builds context menus for Favourite subjects from a fixed array of actions given at construction.
 * Selections go to the supplied favourite action listener. Every favourite gets a menu.
 */
package com.galravex.nemo.widget.contextmenu.contentitem;

import android.widget.ListAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.content.Favourite;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuAdapter;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.ContextAction;

public class FavouriteContextMenuHandler extends BaseContextMenuHandler<Favourite> {

	/**
	 * The same array is passed to every adapter this handler creates, so all favourite menus list
	 * the same actions in the same order.
	 */
	final ContextAction[] contextActions;

	public FavouriteContextMenuHandler(
			SherlockFragmentActivity context,
			OnFavouriteContextActionListener contextActionListener,
			ContextAction[] contextActions) {
		super(context, contextActionListener);
		this.contextActions = contextActions;
	}

	@Override
	public ListAdapter createContextMenuAdapterFor(Favourite subject) {
		// Uses the plain base adapter, so no row gets subject-specific icon changes.
		return new BaseContextMenuAdapter<Favourite> (getContext(), subject, contextActions);
	}

	@Override
	public boolean showContextMenuFor(Favourite subject) {
		// Unlike the episode handler, no service availability check is made here.
		return true;
	}
}
