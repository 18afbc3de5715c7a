/*
 * Fills one grid with pages of either new albums or new shows from DiscoverService, and opens the
 * album or show screen when an item is tapped. PureMusicService decides which list appears. With
 * support, a radio group lets the user switch between albums and shows, and albums load first.
 * Without support, the group is hidden and only shows load. The fragment listens for support
 * changes only between onResume and onPause. Each change goes back through init, which replaces
 * the grid's adapter and click listener.
 */
package com.galravex.nemo.activities.discover;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.nemo.activities.album.AlbumActivity;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity;
import com.galravex.nemo.services.DiscoverService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.AlbumListInteractions;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.calnevia.purelounge.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(resName = "actv_discover_new_for_you")
@Instrumented
public class NewForYouFragment extends Fragment implements PureMusicService.PureMusicEventListener, TraceFieldInterface {

	private static final Logger logger = LoggerFactory.getLogger(NewForYouFragment.class);

	@ViewById
	RadioGroup tabRadioGroup;

	@ViewById
	GridWithLoadingView itemsView;

	@Bean
	DiscoverService discoverService;

	@Bean
	PureMusicService pureMusicService;

	private Context appContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// appContext is read by the show row mapper in initNewShows and stays null until onAttach
		// has run.
		this.appContext = activity.getApplicationContext();
	}

	@Override
	public void onResume() {
		super.onResume();
		pureMusicService.registerEventsListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		pureMusicService.unregisterEventListener(this);
	}

	@AfterViews
	void afterViews() {
		init();
	}

	/**
	 * Runs once after the views are bound and again on each support change. Every call sets a new
	 * adapter on the grid and a new listener on the radio group.
	 */
	private void init() {
		if (pureMusicService.isPureMusicSupported()) {
			tabRadioGroup.setVisibility(View.VISIBLE);
			initNewAlbums();
		} else {
			tabRadioGroup.setVisibility(View.GONE);
			initNewShows();
		}

		tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id picks the list; an id matching neither tab leaves the current
				// adapter as it is.
				if (checkedId == R.id.tabNewAlbums) {
					initNewAlbums();
				} else if (checkedId == R.id.tabNewShows) {
					initNewShows();
				}
			}
		});
	}

	private void initNewAlbums() {
		// The configuration is built with setMinNumOfItems(0). The adapter calls loadData with a
		// page number, and each call asks DiscoverService for that page of the new-albums chart.
		itemsView.setAdapter(new NemoEndlessGridAdapter<Album>(getActivity(),
				NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0), new AlbumListInteractions(getActivity()),
				new PageableDataLoader<Album>() {

					@Override
					public List<Album> loadData(int pageNo) {
						return discoverService.getNewAlbumsForChart(pageNo);
					}

				}));

		itemsView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(ListAdapterView parent, View view, int pos, long id) {

				// The tapped item is read from the adapter at that position, and a null item opens
				// nothing.
				Album album = (Album) parent.getAdapter().getItem(pos);
				if (album != null) {
					AlbumActivity.start(getActivity(), album);
				}
			}
		});
	}

	private void initNewShows() {
		itemsView.setAdapter(new NemoEndlessGridAdapter<ShowItem>(getActivity(), NemoGridAdapter.Configuration.getNew()
				.setMinNumOfItems(0), new ListDataMapper<ShowItem>() {
			@Override
			public void fillRowData(RowData rowData, ShowItem contentItem) {
				// Each show row gets its name, its image size variants and the fixed "show" string
				// as its content description.
				rowData.title = contentItem.getName();
				rowData.imageSizeVariants = contentItem.getImages();
				rowData.contentDescription = appContext.getString(R.string.show);
			}
		}, new PageableDataLoader<ShowItem>() {

			@Override
			public List<ShowItem> loadData(int pageNo) {
				return discoverService.getNewShowsForChart(pageNo);
			}

		}));

		itemsView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(ListAdapterView parent, View view, int pos, long id) {
				ShowItem showItem = (ShowItem) parent.getAdapter().getItem(pos);
				if (showItem != null) {
					OnDemandDetailsActivity.start(getActivity(), showItem);
				}
			}

		});
	}

	@Override
	public void onPureMusicSupportChanged() {
		// Rebuilds the grid so the tabs and list match the new support state.
		init();
	}

	@Override
	public void onStart() {
		super.onStart();
		// These report start and stop to the New Relic application state monitor, in step with
		// this fragment's own onStart and onStop.
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
