/*
 * Shows shows similar to the current one in a grid under the base fragment's header. The
 * background loader fetches the show by its id and type. It then asks for as many similar items as
 * the grid has placeholders and reports whether any came back. Tapping an item opens that item in
 * a new OnDemandDetailsActivity.
 */
package com.galravex.nemo.activities.ondemand.details;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.activities.common.BaseSimilarItemFragment;
import com.galravex.nemo.services.OnDemandService;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.DataLoader;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EFragment
public class SimilarOnDemandGridFragment extends BaseSimilarItemFragment {

	@FragmentArg("CONTENT_ITEM_ID")
	String showId;
	@FragmentArg("SHOW_ITEM_CONTENT_TYPE")
	String showItemContentType;
	@Bean OnDemandService onDemandService;

	NemoGridHandler<ContentItem> similarOnDemandGridHandler;

	List<ContentItem> items = null;


	@AfterViews
	void afterViews() {
		// A minimum of zero items lets the grid stay empty instead of padding it out to a fixed
		// count.
		similarOnDemandGridHandler = NemoGridHandler.getInstance(itemsView,
						NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
						new ListInteractions<ContentItem>() {

							@Override
							public void fillRowData(RowData rowData, ContentItem objectToMap) {
								rowData.title = objectToMap.getName();
								rowData.imageSizeVariants = objectToMap.getImages();
								rowData.contentDescription = appContext.getString(R.string.show);
							}


							@Override
							public void onObjectClick(final ContentItem object) {
								if (object != null) {
									// Every tapped item opens in the on-demand details screen,
									// whatever its content type.
									OnDemandDetailsActivity.start(getActivity(), object);
								}
							}
						})
				.loadDataInBackground(new DataLoader<ContentItem>() {
					@Override
					public List<ContentItem> loadData() {
						// The show is fetched again here because this fragment receives only its
						// id and type. valueOf throws if the type text is not an exact enum name.
						final ShowItem onDemandItem = onDemandService.getShowById(ContentType.valueOf(showItemContentType), showId);
						// The request is sized to the grid's placeholder count, so one call fills
						// the visible cells. An unknown show yields an empty list.
						items = onDemandItem != null ?
								onDemandService.getSimilarShowItemsByCount(onDemandItem, itemsView.getPlaceholderCount()) :
								new ArrayList<ContentItem>();
						// Passes true only when something came back, so an empty result hides the
						// similar section.
						setLayoutViewsVisibility(!items.isEmpty());
						return items;
					}
				});
	}


	@Override
	protected int getSimilarHeaderStringId() {
		return R.string.similar_ondemand;
	}

}
