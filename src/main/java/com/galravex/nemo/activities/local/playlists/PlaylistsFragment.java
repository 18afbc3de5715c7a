/*
 * Lists every playlist stored on the device in a full-screen grid, with the combine-four-images
 * grid configuration. After views are bound, init builds a grid handler from the item view, that
 * configuration and a ListInteractions callback. It then hands the handler a DataLoader that
 * fetches the playlists and their cover URLs. Tapping a tile opens that playlist's own activity,
 * and onStart and onStop report lifecycle changes to the application state monitor.
 */
package com.galravex.nemo.activities.local.playlists;

import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.local.playlist.PlaylistActivity;
import com.galravex.nemo.datamodel.localcontent.Playlist;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.util.ImagesListConvertingUtil;
import com.galravex.nemo.util.imageurlsloader.local.LocalPlaylistsImageUrlsLoader;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.DataLoader;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(resName="frag_fullscreen_grid")
@Instrumented
public class PlaylistsFragment extends Fragment implements TraceFieldInterface{
	
	private static final Logger logger = LoggerFactory.getLogger(PlaylistsFragment.class);

	/**
	 * Bound by id only after the view is inflated, so init must not run before that, which is why
	 * afterViews calls it.
	 */
	@ViewById
	GridWithLoadingView itemsView;
	
	@Bean
	LocalContentService localContentService;

	@AfterViews
	void afterViews() {
		init();
	}

	void init() {

		NemoGridHandler.getInstance(
				itemsView, 
				NemoGridAdapter.Configuration.getNew().setCombineFourImages(), 
				new ListInteractions<Playlist>() {

			@Override
			public void onObjectClick(Playlist object) {
				// The click passes the whole Playlist to PlaylistActivity.start, not just its
				// name.
				logger.debug("Playlist {} clicked.", object.getPlaylistName());
				PlaylistActivity.start(getActivity(), object);
			}

			@Override
			public void fillRowData(RowData rowData, Playlist object) {
				rowData.title = object.getPlaylistName();
				// The cover URLs become the image size variant list the grid reads for the tile.
				rowData.imageSizeVariantsList = ImagesListConvertingUtil
						.getImagesListForUrls(object.getCoverUrlList());
			}
		}).loadDataInBackground(new DataLoader<Playlist>() {

			@Override
			public List<Playlist> loadData() {
				List<Playlist> playlists = localContentService.getAllPlaylists();
				
				// Cover URLs are loaded for the fetched playlists before the list is returned,
				// ahead of fillRowData reading getCoverUrlList.
				new LocalPlaylistsImageUrlsLoader(localContentService).loadForPlaylists(playlists);
				
				return playlists;
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
