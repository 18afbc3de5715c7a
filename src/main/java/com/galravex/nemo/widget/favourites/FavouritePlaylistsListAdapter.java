/*
 * Shows favourite playlists whose artwork loads lazily. The first fill of an uncached playlist
 * starts a background fetch, which stores the result in a map keyed by playlist ID. It then posts
 * a data-set refresh to the UI handler, so the row is filled again, this time from the map. Until
 * then the row shows the empty image placeholder.
 */
package com.galravex.nemo.widget.favourites;

import android.content.Context;
import android.os.Handler;

import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.FavouritePlaylist;
import com.galravex.nemo.services.CacheablePlaylistsService;
import com.galravex.nemo.widget.contextmenu.album.FavouritePlaylistContextMenuHandler;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.calnevia.purelounge.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter to display {@link FavouritePlaylist}.
 */
public class FavouritePlaylistsListAdapter extends AbstractFavouriteListAdapter<FavouritePlaylist> {

	CacheablePlaylistsService cacheablePlaylistsService;

	/**
	 * Written by background fetch threads and read on the UI thread, hence the synchronized
	 * wrapper.
	 */
	private Map<String, List<List<Image>>> playlistImages = Collections.synchronizedMap(new HashMap<String, List<List<Image>>>());
	private Handler uiHandler;

	public FavouritePlaylistsListAdapter(Context context, FavouritePlaylistContextMenuHandler contextMenuHandler, CacheablePlaylistsService cacheablePlaylistsService, Handler uiHandler) {
		super(context, R.layout.wdgt_favourite_list_item, contextMenuHandler);
		this.cacheablePlaylistsService = cacheablePlaylistsService;
		this.uiHandler = uiHandler;
		setShowEmptyImageView(true);
	}

	@Override
	protected void fillRowData(RowData rowData, final FavouritePlaylist playlist) {
		rowData.title = playlist.getName();
		rowData.contentDescription = context.getString(R.string.playlist);
		if (playlistImages.containsKey(playlist.getPlaylistID())) {
			// A stored list with several entries makes the base adapter show the image grid. A
			// single entry or an empty list shows the one image view.
			rowData.imageSizeVariantsList = playlistImages.get(playlist.getPlaylistID());
		} else {
			fetchImagesInBackground(playlist);
		}
	}

	private void fetchImagesInBackground(final FavouritePlaylist playlist) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				List<List<Image>> images = cacheablePlaylistsService.getImageListVariantsForPlaylist(playlist);
				playlistImages.put(playlist.getPlaylistID(), images);
				// notifyDataSetChanged has to run on the UI thread, so it is posted through the
				// handler rather than called from this background thread.
				notifyImagesFetched();
			}
		});
	}

	private void notifyImagesFetched() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}
}
