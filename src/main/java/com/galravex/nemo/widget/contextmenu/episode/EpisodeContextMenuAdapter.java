/*
 * Renders the rows of an episode context menu. The ONDEMAND row's icon is replaced with images of
 * the episode's parent show item. The parent is fetched through the on-demand service, and the
 * image is set when that service calls back. Every other row keeps the base adapter's rendering.
 */
package com.galravex.nemo.widget.contextmenu.episode;

import android.content.Context;

import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.services.OnDemandService;
import com.galravex.nemo.services.caches.EpisodeParentCache;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuAdapter;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EpisodeContextMenuAdapter extends BaseContextMenuAdapter<Episode> {
    private static final Logger logger = LoggerFactory.getLogger(EpisodeContextMenuAdapter.class);
	/**
	 * Used only to look up the parent show item for the ONDEMAND row's icon.
	 */
	final OnDemandService onDemandService;

	public EpisodeContextMenuAdapter(Context context, OnDemandService onDemandService, Episode subject, ContextAction[] actions) {
		super(context, subject, actions);
		this.onDemandService = onDemandService;
	}

	@Override
    protected void adjustContextActionView(
        BaseContextMenuAdapter<Episode>.RowHolder viewHolder,
        ContextAction contextAction)
    {

        // Compared by reference against the shared constant. Only this row starts a parent lookup,
        // so each time this row's view is adjusted, a new request is made.
        if(contextAction == EpisodeContextAction.ONDEMAND) {
            loadOnDemandImage(viewHolder.icon, getSubject());
        }
    }

    /**
     * Set the image content of the given {@code imageView}
     * @param imageView view that receives the parent show item's images
     * @param episode episode whose parent show item is loaded
     */
    void loadOnDemandImage(final SizeSelectingLoadingImageView imageView, Episode episode) {
        logger.debug("Adjust context action view. imageView:{}", imageView);
        // The lookup goes through a callback, so the icon may change after the row is already on
        // screen. The view captured here is the one that gets updated.
        onDemandService.getEpisodeParentShowItem(episode, 
            new EpisodeParentCache.ParentLoadedListener() {
                @Override
                public void onParentLoaded(Episode episode, ShowItem parentShowItem) {
                    logger.debug("Parent show item obtained. Set image.");
                    // A missing parent leaves the icon as the base adapter set it.
                    if (parentShowItem != null) {
                        imageView.setImageSizeVariants(parentShowItem.getImages());
                    }
                }
            });
    }
}
