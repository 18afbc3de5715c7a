/*
 * Base for the genre, country and language list pages of the on-demand "view all" pager. Each
 * subclass fills categoryItems in loadData. This class then turns each item into a list row and
 * picks the row to select after loading by matching genreName. It opens the chosen item's show
 * list either as a details fragment or as a separate activity. Row descriptions and detail
 * navigation both depend on onDemandCategoryName, which is read from the fragment arguments.
 */
package com.galravex.nemo.activities.ondemand.viewall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.nemo.activities.common.TwoPaneFragment;
import com.galravex.nemo.activities.ondemand.OnDemandsListByCategoryActivity;
import com.galravex.nemo.activities.ondemand.OnDemandsListByCategoryFragment_;
import com.galravex.nemo.datamodel.ondemand.OnDemandCategory;
import com.galravex.nemo.services.OnDemandService;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.calnevia.purelounge.R;

import java.util.List;

@EFragment
abstract class OnDemandViewAllAbstractFragment extends TwoPaneFragment<CategoryItem> {

	/**
	 * Injected service that subclasses query for the category items.
	 */
	@Bean OnDemandService onDemandService;

	/**
	 * Category name put into the page arguments by the activity; it must exactly equal an
	 * OnDemandCategory constant name for valueOf to succeed.
	 */
	@FragmentArg(OnDemandViewAllActivity.ON_DEMAND_CATEGORY_NAME) String onDemandCategoryName;
	@FragmentArg(OnDemandViewAllActivity.GENRE_NAME) String genreName;

	/**
	 * Null until a subclass's loadData assigns it; getGenreIndexByName reads it.
	 */
	List<CategoryItem> categoryItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected ArrayAdapter<CategoryItem> createAdapter() {
		NemoListAdapter<CategoryItem> adapter = new NemoListAdapter<CategoryItem>(
				getActivity(), NemoListAdapter.Configuration.getNew(),
				new ListDataMapper<CategoryItem>() {
					@Override
					public void fillRowData(RowData rowData, CategoryItem categoryItem) {
						rowData.title = categoryItem.getName();

						// The category name is compared, ignoring case, with localized strings; if
						// none of the three match, contentDescription is left unset here.
						if (onDemandCategoryName.equalsIgnoreCase(getString(R.string.countries))) {
							rowData.contentDescription = getString(R.string.browseby_country);
						} else if (onDemandCategoryName.equalsIgnoreCase(getString(R.string.languages))) {
							rowData.contentDescription = getString(R.string.browseby_language);
						} else if (onDemandCategoryName.equalsIgnoreCase(getString(R.string.genres))) {
							rowData.contentDescription = getString(R.string.genre);
						}
					}
				});

		return adapter;
	}

	@Override
	protected int getSelectionAfterLoad() {
		return getGenreIndexByName(genreName);
	}

	private int getGenreIndexByName(String genreName) {
		int i;
		// Linear scan that ignores case. Items [Jazz, Rock] with genreName "rock" give 1. A null
		// genreName matches nothing, so 0 is returned. Needs categoryItems to be loaded first.
		for (i = 0; i < categoryItems.size(); i++) {
			if (categoryItems.get(i).getName().equalsIgnoreCase(genreName)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	protected Fragment getDetailsFragment(int position, CategoryItem categoryItem) {
		// OnDemandCategory.valueOf throws IllegalArgumentException if the stored name is not an
		// exact constant name.
		return OnDemandsListByCategoryFragment_.builder()
				.onDemandCategory(OnDemandCategory.valueOf(onDemandCategoryName))
				.categoryItemValue(categoryItem.getValue())
				.build();
	}

	@Override
	protected void startDetailsActivity(int position, CategoryItem categoryItem) {
		// A null item is ignored, so no activity starts.
		if (categoryItem != null) {
			OnDemandsListByCategoryActivity.start(getActivity(),
					OnDemandCategory.valueOf(onDemandCategoryName),
					categoryItem);
		}
	}

}
