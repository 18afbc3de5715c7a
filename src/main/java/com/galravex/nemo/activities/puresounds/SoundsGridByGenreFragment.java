/*
 * Shows the pure sounds of one genre in an endlessly paged grid and opens a sound's details when a
 * cell is tapped. The genre's value arrives as a fragment argument and goes, with the GENRES
 * category and each requested page number, to getShowsByCategory. onAttach stores the application
 * context before the views exist, so the row mapper, which runs later, can look up the shared
 * accessibility label.
 */
package com.galravex.nemo.activities.puresounds;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.activities.puresounds.details.PureSoundDetailsActivity;
import com.galravex.nemo.datamodel.puresounds.PureSoundCategory;
import com.galravex.nemo.services.PureSoundsService;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

import java.util.List;

@EFragment(resName = "frag_fullscreen_grid")
public class SoundsGridByGenreFragment extends BaseNemoFragment {

	/**
	 * The key constants come from SoundsListByGenreActivity, so these arguments match what its
	 * builder and callers set.
	 */
	@FragmentArg(SoundsListByGenreActivity.CATEGORY_ITEM_VALUE)
	String categoryItemValue;

	@FragmentArg(SoundsListByGenreActivity.CATEGORY_ITEM_NAME)
	String categoryItemName;

	@Bean
	PureSoundsService pureSoundsService;

	@ViewById
	GridWithLoadingView itemsView;

	private Context appContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		appContext = activity.getApplicationContext();
	}

	@AfterViews
	void afterViews() {

		itemsView.setAdapter(new NemoEndlessGridAdapter(getActivity(), NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0), new ListDataMapper<ShowItem>() {

			@Override
			public void fillRowData(RowData rowData, ShowItem showItem) {
				rowData.title = showItem.getName();
				// Every cell gets the same description string, and the image variants are passed
				// on exactly as the show returns them.
				rowData.imageSizeVariants = showItem.getImages();
				rowData.contentDescription = appContext.getString(R.string.pure_sound);
			}
		}, new PageableDataLoader<ShowItem>() {

			@Override
			public List<ShowItem> loadData(int pageNumber) {
				return pureSoundsService.getShowsByCategory(PureSoundCategory.GENRES, categoryItemValue, pageNumber);
			}
		}));

		itemsView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(ListAdapterView adapterView, View view, int position, long id) {
				ShowItem showItem = (ShowItem) adapterView.getAdapter().getItem(position);
				// A tap on a position with no item is ignored instead of opening details for null.
				if (showItem != null) {
					PureSoundDetailsActivity.start(getActivity(), showItem);
				}
			}
		});
	}
}
