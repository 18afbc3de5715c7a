/*
 * Shows shows similar to the current one as an endless, paged list. Each page request fetches the
 * show by its id and type, then asks for that page of similar items. A tap opens a details screen
 * chosen by the tapped item's content type. The fragment also carries New Relic hooks: a trace
 * field and start/stop calls to the application state monitor.
 */
package com.galravex.nemo.activities.ondemand.details;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsActivity;
import com.galravex.nemo.activities.puresounds.details.PureSoundDetailsActivity;
import com.galravex.nemo.services.OnDemandService;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessListHandler;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.calnevia.purelounge.R;

import java.util.Collections;
import java.util.List;

/**
 * The layout is named by resource name instead of by R id.
 */
@EFragment(resName = "frag_similar_endless_fullscreen_list")
@Instrumented
public class SimilarOnDemandListFragment extends Fragment implements TraceFieldInterface {

	@FragmentArg("CONTENT_ITEM_ID")
	String showId;
	@FragmentArg("SHOW_ITEM_CONTENT_TYPE")
	String showItemContentType;
	@Bean OnDemandService onDemandService;
	@ViewById ListWithLoadingView listView;

	/**
	 * Set in onAttach and read by the row mapper. It is the application context, so holding it
	 * does not keep the activity alive.
	 */
	private Context appContext;

	/**
	 * Public so that New Relic instrumentation can set and read the current trace through
	 * _nr_setTrace.
	 */
	public Trace _nr_trace;


	@Override
	public void _nr_setTrace(Trace trace) {
		_nr_trace = trace;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		appContext = activity.getApplicationContext();
	}


	@AfterViews
	void afterViews() {
		NemoEndlessListHandler.getInstance(getActivity(), listView, NemoListAdapter.Configuration.getNew().setShowUrlImages(),
				new ListDataMapper<ContentItem>() {
					@Override
					public void fillRowData(RowData rowData, ContentItem objectToMap) {
						rowData.title = objectToMap.getName();
						rowData.imageSizeVariants = objectToMap.getImages();
						rowData.contentDescription = appContext.getString(R.string.show);
					}
				},
				new PageableDataLoader<ContentItem>() {
					@Override
					public List<ContentItem> loadData(final int pageNum) {
						// The show is fetched again for every page, because only its id and type
						// are kept. valueOf throws if the type text is not an exact enum name.
						final ShowItem onDemandItem = onDemandService.getShowById(ContentType.valueOf(showItemContentType),
								showId);
						// When the show is not found, each page returns an empty list.
						return onDemandItem != null ?
								onDemandService.getSimilarShowItems(onDemandItem, pageNum) :
								Collections.<ContentItem>emptyList();
					}
				},
				new ListAdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(ListAdapterView parent, View view, int position, long id) {
						// The item is taken from the adapter by row position, and a null item
						// ignores the tap.
						final ContentItem selected = (ContentItem) parent.getAdapter().getItem(position);
						if (selected != null) {
							// Live radio and pure-sound items open their own details screens.
							// Every other type opens the on-demand details screen.
							if (selected.getContentType().equals(ContentType.LIVERADIOS)) {
								LiveRadioDetailsActivity.start(getActivity(), selected);
							} else if (selected.getContentType().equals(ContentType.PURESOUNDS)) {
								PureSoundDetailsActivity.start(getActivity(), selected);
							} else {
								OnDemandDetailsActivity.start(getActivity(), selected);
							}
						}
					}
				}).init();
	}



	@Override
	public void onStart() {
		super.onStart();
		// Reports the fragment's start and stop to ApplicationStateMonitor as activity starts and
		// stops, after the base lifecycle call.
		ApplicationStateMonitor.getInstance().activityStarted();
	}


	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}


}
