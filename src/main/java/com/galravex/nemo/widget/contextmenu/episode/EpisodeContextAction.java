/*
 * Declares ONDEMAND, the episode-only context action. Listeners and adapters match it by
 * reference.
 */
package com.galravex.nemo.widget.contextmenu.episode;

import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.calnevia.purelounge.R;

public abstract class EpisodeContextAction extends ContextAction {
	public final static ContextAction ONDEMAND = new ContextAction(R.string.ondemand_container_context_action, 0);
}
