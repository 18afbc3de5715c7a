/*
 * Full-screen grid of new shows and podcasts, fetched page by page through NemoEndlessGridAdapter
 * and a PageableDataLoader backed by OnDemandService. After the views are bound, initList installs
 * the adapter and a click listener that opens a show's details. The New Relic interfaces are
 * implemented so that start and stop are reported to its application state monitor.
 */
package com.galravex.nemo.activities.ondemand.viewall;

import android.support.v4.app.Fragment;
import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity;
import com.galravex.nemo.services.OnDemandService;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.calnevia.purelounge.R;

import java.util.List;

/**
 * The frag_fullscreen_grid layout supplies the itemsView grid.
 */
@EFragment(resName = "frag_fullscreen_grid")
@Instrumented
public class OnDemandViewAllShowsFragment extends Fragment implements TraceFieldInterface {

	@ViewById GridWithLoadingView itemsView;

	@Bean OnDemandService onDemandService;

	/**
	 * Required by TraceFieldInterface; the trace is not kept.
	 */
	@Override
	public void _nr_setTrace(Trace trace) {
	}

	/**
	 * Runs once itemsView is bound, so initList can use it.
	 */
	@AfterViews
	void afterViews() {
		initList();
	}

	/**
	 * Marked to run on the UI thread because it touches views.
	 */
	@UiThread
	void initList() {
		itemsView.setAdapter(new NemoEndlessGridAdapter(getActivity(),
				NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
				new ListDataMapper<ShowItem>() {

					@Override
					public void fillRowData(RowData rowData, ShowItem showItem) {
						// Each grid cell shows the show's name and images, with a spoken
						// description from R.string.show.
						rowData.title = showItem.getName();
						rowData.imageSizeVariants = showItem.getImages();
						rowData.contentDescription = getString(R.string.show);
					}
				}, new PageableDataLoader<ShowItem>() {

			@Override
			public List<ShowItem> loadData(int pageNo) {
				// pageNo is passed straight to the service; the adapter decides which page numbers
				// are requested.
				return onDemandService.getAllNewShowsAndPodcasts(pageNo);
			}
		}));

		itemsView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(ListAdapterView parent, View view,
					int position, long id) {
				// Reads the item back from the adapter by position; a null item opens nothing.
				ShowItem showItem = (ShowItem) parent.getAdapter().getItem(position);

				if (showItem != null) {
					OnDemandDetailsActivity.start(getActivity(), showItem);
				}
			}
		});
	}

	/**
	 * Reports the start to the New Relic application state monitor.
	 */
	@Override
	public void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	/**
	 * Reports the stop to the New Relic application state monitor.
	 */
	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
