/*
 * Handles the share and on-demand actions chosen for an episode. Share passes the episode to the
 * share helper. On-demand shows the activity's indeterminate progress indicator, looks up the
 * parent show item through a callback, and then opens the details screen for that show.
 */
package com.galravex.nemo.widget.contextmenu.episode;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity_;
import com.galravex.nemo.services.OnDemandService_;
import com.galravex.nemo.services.caches.EpisodeParentCache;
import com.galravex.nemo.util.ShareHelper_;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.OnContextActionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnEpisodeContextActionListener implements OnContextActionListener<Episode> {
    private static final Logger logger = LoggerFactory.getLogger(OnEpisodeContextActionListener.class);
	private final SherlockFragmentActivity activity;

	public OnEpisodeContextActionListener(SherlockFragmentActivity context) {
		activity = context;
	}

	@Override
	public void onContextActionSelected(ContextAction contextAction, Episode episode) {
		// Actions are matched by reference. Actions other than SHARE and ONDEMAND are ignored.
		if (contextAction == ContextAction.SHARE) {
			ShareHelper_.getInstance_(activity).shareEpisode(activity, episode);
		} else if (contextAction == EpisodeContextAction.ONDEMAND) {
		    logger.debug("Show clicked. Getting parent showitem from OndemandService");
			// This is switched off again in the callback, so the indicator stays visible until the
			// parent lookup reports back.
			activity.setSupportProgressBarIndeterminateVisibility(true);
			// Showing the on-demand details instead of the current now-playing activity
			OnDemandService_.getInstance_(activity).getEpisodeParentShowItem(episode, new EpisodeParentCache.ParentLoadedListener() {
				@Override
				public void onParentLoaded(Episode episode, ShowItem parentShowItem) {
                    logger.debug("Parent show item obtained. Starting OndemandDetailsActivity.");
					// Hidden before the null check, so a failed lookup does not leave the
					// indicator spinning.
					activity.setSupportProgressBarIndeterminateVisibility(false);
					// When no parent is found, nothing is opened and the current screen stays.
					if (parentShowItem != null) {
						// Only the now-playing screen is finished. Any other host activity stays
						// on the back stack under the details screen.
						if (activity instanceof NowPlayingActivity) {
							activity.finish();
						}
						OnDemandDetailsActivity_.start(activity, parentShowItem);
					}
				}
			});
		}
	}
}
