/*
 * Shows a grid of featured items on the recommended page and opens the featured details screen for
 * a tapped item. Loading follows the BaseLazyFragment hooks: fetchData fills featuredItems, then
 * onDataFetched builds the adapter and hands it the list. While resumed, it listens for pure music
 * support changes. On a change it refetches on BackgroundExecutor and posts the adapter update
 * back through its handler. featuredConfig comes from the Dagger adapter; the services and views
 * are set by RecommendedFragment_.
 */
package com.galravex.nemo.activities.discover;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.recommended.featured.FeaturedDetailsActivity;
import com.galravex.nemo.application.config.FeaturedConfig;
import com.galravex.nemo.datamodel.discover.recommended.featured.NemoFeaturedContent;
import com.galravex.nemo.services.DiscoverService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.widget.FeaturedGridView;
import com.galravex.nemo.widget.NemoFeaturedGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.ListAdapterView;
import com.calnevia.purelounge.R;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

@EFragment
public class RecommendedFragment extends BaseLazyFragment implements PureMusicService.PureMusicEventListener {

	@ViewById
	ViewGroup featuredSection;

	@ViewById
	FeaturedGridView featuredGrid;

	@Inject
	FeaturedConfig featuredConfig;

	@Bean
	DiscoverService discoverService;

	@Bean
	PureMusicService pureMusicService;

	@Bean
	UserService userService;

	NemoFeaturedGridAdapter<NemoFeaturedContent> featuredAdapter;

	private List<NemoFeaturedContent> featuredItems;

	private List<NemoFeaturedContent> shownFeaturedItems;

	private Handler handler = new Handler();

	@AfterViews
	void afterViews(){
		// Only this line makes the featured section visible, and only for a logged-in user. Any
		// other visibility comes from the layout or from createFeaturedAdapter hiding it.
		if(userService.isLoggedIn()){
			featuredSection.setVisibility(ViewGroup.VISIBLE);
		}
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

	@Override
	protected int getLayoutId() {
		return R.layout.actv_discover_recommended_fragment;
	}


	@Override
	protected void fetchData() {
		fetchFeaturedContents();
	}

	/**
	 * When featured content is turned off in the config, featuredItems becomes an empty list, so
	 * createFeaturedAdapter hides the section rather than reading a null list.
	 */
	public void fetchFeaturedContents(){
		if (featuredConfig.isFeaturedAvailable()) {
			featuredItems = discoverService.getNemoFeaturedContents();
		}
		else {
			featuredItems = Collections.emptyList();
		}
	}

	@Override
	protected void onDataFetched() {
		createAndUpdateAdapters();
	}

	private void createAndUpdateAdapters(){
		createFeaturedAdapter();
		updateFeaturedAdapter();
	}

	void createFeaturedAdapter() {
		// An empty list hides both views and leaves featuredAdapter unset. Later
		// updateFeaturedAdapter calls then do nothing until an adapter exists.
		if (featuredItems.size() == 0) {
			featuredSection.setVisibility(View.GONE);
			featuredGrid.setVisibility(View.GONE);
		}
		else {
			featuredAdapter = new NemoFeaturedGridAdapter<>(
					getActivity(), new ListDataMapper<NemoFeaturedContent>() {
				@Override
				public void fillRowData(RowData rowData, NemoFeaturedContent nemoFeaturedContent) {
					rowData.imageSizeVariants = nemoFeaturedContent.getFeaturedContent().getImages();
					rowData.title = nemoFeaturedContent.getFeaturedContent().getTitle();
					rowData.description = nemoFeaturedContent.getFeaturedContent().getDescription();
				}
			});
			featuredGrid.setAdapter(featuredAdapter);
			featuredGrid.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(ListAdapterView parent, View view, int pos, long id) {
					// The item is read from the list last given to the adapter. The whole list and the
					// item's index go to the details screen.
					List<NemoFeaturedContent> items = shownFeaturedItems;
					NemoFeaturedContent nemoFeaturedContent = items.get(pos);
					if (nemoFeaturedContent != null) {
						logger.debug("NemoFeaturedContent {} clicked.", nemoFeaturedContent.getFeaturedContent().getTitle());
						// indexOf finds the first element equal to the tapped one, which for a
						// list without repeats is pos itself.
						FeaturedDetailsActivity.start(getActivity(), items, items.indexOf(nemoFeaturedContent));
					}
				}
			});
		}
	}

	private void updateFeaturedAdapter(){
		if(featuredAdapter != null){
			// shownFeaturedItems changes together with the adapter data. This keeps the click
			// handler reading the same list the grid shows, even after a background refetch has
			// replaced featuredItems.
			shownFeaturedItems = featuredItems;
			featuredAdapter.updateData(shownFeaturedItems);
		}
	}

	@Override
	public void onPureMusicSupportChanged() {
		// Only the fetch runs on BackgroundExecutor. The adapter update is posted to the handler,
		// which is bound to the looper of the thread that created the fragment.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				fetchFeaturedContents();
				handler.post(new Runnable() {
					@Override
					public void run() {
						updateFeaturedAdapter();
					}
				});
			}
		});
	}
}
